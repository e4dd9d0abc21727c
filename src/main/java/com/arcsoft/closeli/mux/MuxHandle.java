package com.arcsoft.closeli.mux;

import java.util.HashMap;
import java.util.Map;

/**
 * Lets several player streams of one source share a connection: each source gets a handle the
 * player adds to its URL (";muxhandle=<n>"), the same one for the same source.
 */
public class MuxHandle {
    private final Map<String, Integer> handles = new HashMap<String, Integer>();
    private int next;

    public synchronized void init() {
        handles.clear();
        next = 1;
    }

    public synchronized int getHandle(String source) {
        Integer handle = handles.get(source);
        if (handle == null) {
            handle = next++;
            handles.put(source, handle);
        }
        return handle;
    }
}

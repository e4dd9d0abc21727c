package com.arcsoft.closeli.tcpbuffer;

import com.arcsoft.closeli.Logger;
import com.arcsoft.closeli.events.P2pManager;
import com.arcsoft.closeli.tcp.ConnectionParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one data channel (the "TCP buffer") per camera open while some part of the app uses it:
 * camera pictures for the list and small commands travel over it. Each user holds a
 * BufferWrapper; the channel closes when the last wrapper is closed.
 */
public class BufferManager {
    private static final String TAG = "BufferManager";
    /** Pictures may come through the buffers (instead of a download each time). */
    public static boolean enabled = true;
    /** Some buffer reached its camera: the transport works. */
    public static volatile boolean connected = false;
    private static final Map<String, Channel> channels = new HashMap<>();

    /** One open channel and the wrappers using it. */
    static final class Channel {
        final String srcId;
        final long handle;
        final ArrayList<BufferWrapper> users = new ArrayList<>();

        Channel(String srcId, long handle) {
            this.srcId = srcId;
            this.handle = handle;
        }
    }

    /**
     * A wrapper on the camera's buffer, opening the channel if none is open (or, with
     * newChannel, a fresh one in place of the open one). The wrapper has no channel (and reads
     * nothing) when the camera cannot be reached.
     */
    public static synchronized BufferWrapper open(ConnectionParams params, boolean newChannel, String owner) {
        Channel channel = channels.get(params.srcId);
        if (channel != null && newChannel) {
            closeChannel(channel);
            channel = null;
        }
        if (channel == null || channel.handle == 0L) {
            long handle = P2pManager.openChannel(params.srcId);
            channel = new Channel(params.srcId, handle);
            if (handle != 0L) {
                channels.put(params.srcId, channel);
                connected = true;
            }
        }
        BufferWrapper wrapper = new BufferWrapper(channel, owner);
        channel.users.add(wrapper);
        Logger.log(TAG, String.format("open buffer of %s for %s, channel=%s", params.srcId, owner, channel.handle));
        return wrapper;
    }

    /** Drops the wrapper; its channel closes with its last user, or at once when force is set. */
    static synchronized void release(BufferWrapper wrapper, boolean force) {
        Channel channel = wrapper.channel;
        if (!channel.users.remove(wrapper)) {
            return;
        }
        if (force || channel.users.isEmpty()) {
            closeChannel(channel);
        }
    }

    private static void closeChannel(Channel channel) {
        if (channels.get(channel.srcId) == channel) {
            channels.remove(channel.srcId);
        }
        for (BufferWrapper user : new ArrayList<>(channel.users)) {
            user.setActive(false);
        }
        channel.users.clear();
        P2pManager.closeChannel(channel.handle);
    }

    /** Closes every buffer (sign-out). */
    public static synchronized void clear() {
        for (Channel channel : new ArrayList<>(channels.values())) {
            closeChannel(channel);
        }
        channels.clear();
        connected = false;
    }
}

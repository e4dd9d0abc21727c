package com.arcsoft.closeli.data;

import java.util.Comparator;

/**
 * Orders event records newest first (by their event's start).
 */
public class EventStartTimeComparator implements Comparator<CameraDataStore> {
    @Override
    public int compare(CameraDataStore a, CameraDataStore b) {
        return Long.compare(b.getEvent().llStartTime, a.getEvent().llStartTime);
    }
}

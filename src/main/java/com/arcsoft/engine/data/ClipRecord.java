package com.arcsoft.engine.data;

/**
 * A stretch of the timeline kept as a clip: its title and start and end (epoch ms).
 */
public class ClipRecord {
    private final String title;
    private final long startTime;
    private final long endTime;

    public ClipRecord(String title, long startTime, long endTime) {
        this.title = title;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public String getTitle() {
        return title;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }
}

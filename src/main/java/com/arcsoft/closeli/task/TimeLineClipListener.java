package com.arcsoft.closeli.task;

/**
 * Told whether making a clip of the timeline worked (result 0), and the new cloud files' ids.
 */
public interface TimeLineClipListener {
    void onClipResult(TimeLineMakeClipTask task, boolean success, int result, long[] fileIds);
}

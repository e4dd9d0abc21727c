package com.arcsoft.closeli.task;

/**
 * Told whether deleting a stretch of the recorded timeline worked (result 0).
 */
public interface SectionDeleteListener {
    void onSectionDeleted(TimeLineSectionDeleteTask task, boolean success, int result);
}

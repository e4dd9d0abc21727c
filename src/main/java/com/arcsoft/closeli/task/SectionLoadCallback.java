package com.arcsoft.closeli.task;

/**
 * Told how a check-code request ended.
 */
public interface SectionLoadCallback {
    void onCheckCodeResult(int result, String account, String region);
}

package com.arcsoft.closeli.task;

/**
 * Told how verifying a check code ended.
 */
public interface RecordCallback {
    void onVerifyCheckCodeResult(String account, String checkCode, int result);
}

package com.arcsoft.closeli.task;

/**
 * Told how a password reset ended.
 */
public interface AlarmCallback {
    void onResult(int result);
}

package com.arcsoft.closeli.task;

/**
 * Told how sending an activation mail ended.
 */
public interface ActivateMailCallback {
    void onResult(int result);
}

package com.arcsoft.closeli.task;

/**
 * Told how downloading the config file ended.
 */
public interface VerifyCallback {
    void onResult(int result);
}

package com.arcsoft.closeli.task;

/**
 * Told how changing the newsletter subscription ended.
 */
public interface SubscribeCallback {
    void onResult(int result);
}

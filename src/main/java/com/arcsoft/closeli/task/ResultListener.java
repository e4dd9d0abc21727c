package com.arcsoft.closeli.task;

/**
 * Told how deleting a cloud file ended.
 */
public interface ResultListener {
    void onResult(int result);
}

package com.arcsoft.closeli.task;

/**
 * Told how renaming a cloud file ended.
 */
public interface CameraStatusCallback {
    void onResult(int result);
}

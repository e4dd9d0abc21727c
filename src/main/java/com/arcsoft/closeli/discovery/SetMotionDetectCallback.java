package com.arcsoft.closeli.discovery;

/**
 * Hears the result of switching a LAN camera's motion detection (on the main thread).
 */
public interface SetMotionDetectCallback {
    void onResult(boolean success, boolean enabled);
}

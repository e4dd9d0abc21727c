package com.arcsoft.closeli.discovery;

/**
 * Hears a LAN camera's motion detection state (on the main thread).
 */
public interface GetMotionDetectCallback {
    void onResult(boolean success, boolean enabled);
}

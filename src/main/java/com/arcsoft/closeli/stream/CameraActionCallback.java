package com.arcsoft.closeli.stream;

/**
 * Told when an action on the camera's stream is over (e.g. a talk ended).
 */
public interface CameraActionCallback {
    void onAction();
}

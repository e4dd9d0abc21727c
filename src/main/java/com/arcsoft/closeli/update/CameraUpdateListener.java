package com.arcsoft.closeli.update;

/**
 * Hears, for any screen that registers with CameraListUpdater.addListener, what the firmware
 * checks found out about each camera (by srcId).
 */
public interface CameraUpdateListener {
    /** A check of the camera's firmware has answered. */
    void onVersionChecked(String srcId);

    /** The camera's state changed while it updates (it is installing). */
    void onCameraStatusUpdated(String srcId);

    /** The camera runs the offered firmware now. */
    void onUpdateSuccess(String srcId);

    /** The camera's update failed; the error code as text. */
    void onUpdateFailure(String srcId, String errorCode);

    /** Whether the check offers the camera an update. */
    void onUpdateCheck(String srcId, boolean needUpdate);
}

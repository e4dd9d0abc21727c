package com.arcsoft.closeli.data;

/**
 * Listener of one camera's changes (CameraInfo.addListener). Called on the main thread.
 */
public interface CameraBrief {
    /** The name changed; data is the new name. */
    int EVENT_NAME = 1;
    /** The on/off status changed; data is the new status. */
    int EVENT_STATUS = 2;
    /** Online state changed; data is a Boolean. */
    int EVENT_ONLINE = 3;
    /** An update check gave new firmware information; data is the CameraUpdateInfo. */
    int EVENT_FIRMWARE = 4;
    /** The firmware update state changed; data is the new state. */
    int EVENT_UPDATE_STATE = 5;
    /** The time zone changed; data is the new zone. */
    int EVENT_TIME_ZONE = 6;
    /** The video quality changed; data is the new quality. */
    int EVENT_VIDEO_QUALITY = 7;
    /** The status light setting changed; data is the new state. */
    int EVENT_INDICATOR = 19;

    void onCameraChanged(CameraInfo camera, int event, Object data);
}

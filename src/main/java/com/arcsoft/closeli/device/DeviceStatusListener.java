package com.arcsoft.closeli.device;

/**
 * Talks to the camera from the player: init(true) starts talking, stopTalk() ends it.
 */
public interface DeviceStatusListener {
    void init(boolean start);

    void stopTalk();
}

package com.arcsoft.closeli;

import com.arcsoft.closeli.device.DeviceStatusListener;

/**
 * The player's talk to the camera (full duplex or one way at a time): starts and stops it through
 * the player controls.
 */
class AudioTalkPresenter implements DeviceStatusListener {
    final MediaPlayerController owner;
    final boolean duplex;

    AudioTalkPresenter(MediaPlayerController owner, boolean duplex) {
        this.owner = owner;
        this.duplex = duplex;
    }

    @Override
    public void init(boolean start) {
        if (start) {
            owner.startAudioTalk();
        }
    }

    @Override
    public void stopTalk() {
        owner.stopAudioTalk();
    }
}

/*
 * Receives camera change events and pushes each one to the player controls: a new name or video
 * quality is set directly, and firmware or update-state changes make the controls reload the
 * camera's info.
 */
package com.arcsoft.closeli;

import com.arcsoft.closeli.data.CameraBrief;
import com.arcsoft.closeli.data.CameraInfo;

/**
 * Keeps the player controls in step with the camera: its name, video quality and firmware badge.
 */
class CameraInfoCallback implements CameraBrief {
    final MediaPlayerController owner;

    CameraInfoCallback(MediaPlayerController owner) {
        this.owner = owner;
    }

    @Override
    public void onCameraChanged(CameraInfo camera, int event, Object data) {
        // Once the controls are released, every event is dropped so that no released views are
        // touched.
        if (owner.isReleased) {
            return;
        }
        switch (event) {
            case CameraBrief.EVENT_NAME:
                owner.setCameraName(camera.getName());
                break;
            case CameraBrief.EVENT_VIDEO_QUALITY:
                owner.updateVideoQualityState(camera.getVideoQuality());
                break;
            case CameraBrief.EVENT_FIRMWARE:
            case CameraBrief.EVENT_UPDATE_STATE:
                owner.refreshCameraInfo();
                break;
            // Any other event is ignored.
            default:
                break;
        }
    }
}

/*
 * Switches the camera to the Off setting unless it already reports Off, ignoring case. It stores
 * channel index 0, sends it as request 30, hides the HD mask and records the mode.
 */
package com.arcsoft.closeli;

import android.view.View;

class PowerOffModeClickListener implements View.OnClickListener {
    final MediaPlayerController owner;

    PowerOffModeClickListener(MediaPlayerController paramMediaPlayerController) {
        this.owner = paramMediaPlayerController;
    }

    @Override
    public void onClick(View view) {
        if (!"Off".equalsIgnoreCase(this.owner.cameraInfo.getVideoQuality())) {
            this.owner.channelIndex = 0;
            this.owner.sendPtzRequest(30, Integer.valueOf(this.owner.channelIndex));
            this.owner.hideHdMask();
            this.owner.updateModeSetting("Off");
        }
    }
}

/*
 * Switches the camera to the Auto setting unless it already reports Auto, ignoring case. It stores
 * channel index 2, sends it as request 30, hides the HD mask and records the new mode.
 */
package com.arcsoft.closeli;

import android.view.View;

class AutoModeClickListener implements View.OnClickListener {
    final MediaPlayerController owner;

    AutoModeClickListener(MediaPlayerController paramMediaPlayerController) {
        this.owner = paramMediaPlayerController;
    }

    @Override
    public void onClick(View view) {
        if (!"Auto".equalsIgnoreCase(this.owner.cameraInfo.getVideoQuality())) {
            this.owner.channelIndex = 2;
            this.owner.sendPtzRequest(30, Integer.valueOf(this.owner.channelIndex));
            this.owner.hideHdMask();
            this.owner.updateModeSetting("Auto");
        }
    }
}

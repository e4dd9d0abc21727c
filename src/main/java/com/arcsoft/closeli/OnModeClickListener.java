/*
 * Switches the camera to the On setting unless it already reports On, ignoring case. It stores
 * channel index 1, sends it as request 30, hides the HD mask and records the mode.
 */
package com.arcsoft.closeli;

import android.view.View;

class OnModeClickListener implements View.OnClickListener {
    final MediaPlayerController owner;

    OnModeClickListener(MediaPlayerController paramMediaPlayerController) {
        this.owner = paramMediaPlayerController;
    }

    @Override
    public void onClick(View view) {
        if (!"On".equalsIgnoreCase(this.owner.cameraInfo.getVideoQuality())) {
            this.owner.channelIndex = 1;
            this.owner.sendPtzRequest(30, Integer.valueOf(this.owner.channelIndex));
            this.owner.hideHdMask();
            this.owner.updateModeSetting("On");
        }
    }
}

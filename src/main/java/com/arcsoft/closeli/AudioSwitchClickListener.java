/*
 * Click handler that restarts the controller's auto-hide timer, then unlocks and enables the audio
 * controller, but only while audio is enabled.
 */
package com.arcsoft.closeli;

import android.view.View;

class AudioSwitchClickListener implements View.OnClickListener {
    final MediaPlayerController owner;

    AudioSwitchClickListener(MediaPlayerController paramMediaPlayerController) {
        this.owner = paramMediaPlayerController;
    }

    @Override
    public void onClick(View view) {
        if (AppConfig.touchHideDelay > 0) {
            // Removing the message first keeps a single pending hide, so each click pushes the
            // hide back by the full delay.
            this.owner.uiHandler.removeMessages(10013);
            this.owner.uiHandler.sendEmptyMessageDelayed(10013, AppConfig.touchHideDelay);
        }
        if (this.owner.audioEnabled) {
            this.owner.audioController.setLocked(false);
            this.owner.audioController.enable();
        }
    }
}

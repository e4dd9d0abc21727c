/*
 * Share click. With the share menu on, the clip is shared at once unless auto-rotation is enabled
 * and the view is landscape; then auto-rotate is turned off, the audio controller disabled, and
 * sharing posted 200 ms later. Without the share menu, the recording at the timeline center is
 * queried with audioEnabled as the flag.
 */
package com.arcsoft.closeli;

import android.view.View;

import com.arcsoft.closeli.utils.DeviceUtils;

class MediaPlayerController$63 implements View.OnClickListener {
    final MediaPlayerController controller;

    MediaPlayerController$63(MediaPlayerController mediaPlayerController) {
        this.controller = mediaPlayerController;
    }

    @Override
    public void onClick(View view) {
        if (AppConfig.useShareMenu) {
            if (!DeviceUtils.isRotationEnabled(this.controller.activity)) {
                this.controller.shareClip();
            } else if (this.controller.isLandscape) {
                // Leave full screen first, then share once the rotation has settled
                this.controller.audioController.setAutoRotate(false);
                this.controller.audioController.disable();
                this.controller.uiHandler.postDelayed(new MediaPlayerController$63$1(this), 200);
            } else {
                this.controller.shareClip();
            }
        } else if (this.controller.audioEnabled) {
            // The two branches differ only in the boolean, which always equals audioEnabled.
            this.controller.queryRecordAt(this.controller.timeline.getCenterTime(), true);
        } else {
            this.controller.queryRecordAt(this.controller.timeline.getCenterTime(), false);
        }
    }
}

/*
 * Full-screen button that logs an event and flips the layout: when isLandscape is set it leaves
 * full screen, otherwise it enters it.
 */
package com.arcsoft.closeli;

import android.view.View;

class MediaPlayerController$49 implements View.OnClickListener {
    final MediaPlayerController controller;

    MediaPlayerController$49(MediaPlayerController mediaPlayerController) {
        this.controller = mediaPlayerController;
    }

    @Override
    public void onClick(View view) {
        IPCamApplication.getInstance().logEvent("1_Video_FullScreen");
        if (this.controller.isLandscape) {
            this.controller.setFullScreen(false);
        } else {
            this.controller.setFullScreen(true);
        }
    }
}

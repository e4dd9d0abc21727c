/*
 * Back button: logs the go-back event, then asks the host callbacks to handle back.
 */
package com.arcsoft.closeli;

import android.view.View;

class MediaPlayerController$47 implements View.OnClickListener {
    final MediaPlayerController controller;

    MediaPlayerController$47(MediaPlayerController mediaPlayerController) {
        this.controller = mediaPlayerController;
    }

    @Override
    public void onClick(View view) {
        IPCamApplication.getInstance().logEvent("1_Video_GoBack");
        // With no callbacks registered the click is only logged.
        if (this.controller.callbacks != null) {
            this.controller.callbacks.onBackRequested();
        }
    }
}

/*
 * Camera action callback whose only effect is hiding the talk tips, the same call that handler
 * message 32 makes.
 */
package com.arcsoft.closeli;

import com.arcsoft.closeli.stream.CameraActionCallback;

class MediaPlayerController$54 implements CameraActionCallback {
    final MediaPlayerController controller;

    MediaPlayerController$54(MediaPlayerController mediaPlayerController) {
        this.controller = mediaPlayerController;
    }

    @Override
    public void onAction() {
        this.controller.hideTalkTips();
    }
}

/*
 * Click listener that opens face recognition via the controller's openFaceRecognition; the clicked
 * view plays no part.
 */
package com.arcsoft.closeli;

import android.view.View;

class MediaPlayerController$62 implements View.OnClickListener {
    final MediaPlayerController controller;

    MediaPlayerController$62(MediaPlayerController mediaPlayerController) {
        this.controller = mediaPlayerController;
    }

    @Override
    public void onClick(View view) {
        this.controller.openFaceRecognition();
    }
}

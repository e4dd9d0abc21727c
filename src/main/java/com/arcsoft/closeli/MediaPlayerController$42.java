/*
 * Click listener that forwards any click to the controller's openRecordedVideos without logging or
 * checks.
 */
package com.arcsoft.closeli;

import android.view.View;

class MediaPlayerController$42 implements View.OnClickListener {
    final MediaPlayerController controller;

    MediaPlayerController$42(MediaPlayerController mediaPlayerController) {
        this.controller = mediaPlayerController;
    }

    @Override
    public void onClick(View view) {
        this.controller.openRecordedVideos();
    }
}

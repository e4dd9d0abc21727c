/*
 * Click listener that opens the events view through the controller's openEvents, ignoring which
 * view was clicked.
 */
package com.arcsoft.closeli;

import android.view.View;

class MediaPlayerController$41 implements View.OnClickListener {
    final MediaPlayerController controller;

    MediaPlayerController$41(MediaPlayerController mediaPlayerController) {
        this.controller = mediaPlayerController;
    }

    @Override
    public void onClick(View view) {
        this.controller.openEvents();
    }
}

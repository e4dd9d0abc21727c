/*
 * Opens the fisheye mode chooser, passing the controller's shopButton rather than the view that
 * was clicked.
 */
package com.arcsoft.closeli;

import android.view.View;

class MediaPlayerController$45 implements View.OnClickListener {
    final MediaPlayerController controller;

    MediaPlayerController$45(MediaPlayerController mediaPlayerController) {
        this.controller = mediaPlayerController;
    }

    @Override
    public void onClick(View view) {
        this.controller.showFisheyeModes(this.controller.shopButton);
    }
}

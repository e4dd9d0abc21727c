/*
 * Click listener whose only action is the controller's openSupportActivity; the clicked view is
 * not used.
 */
package com.arcsoft.closeli;

import android.view.View;

class MediaPlayerController$46 implements View.OnClickListener {
    final MediaPlayerController controller;

    MediaPlayerController$46(MediaPlayerController mediaPlayerController) {
        this.controller = mediaPlayerController;
    }

    @Override
    public void onClick(View view) {
        this.controller.openSupportActivity();
    }
}

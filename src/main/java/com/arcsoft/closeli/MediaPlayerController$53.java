/*
 * Click listener that shows event details for whatever dialogConfig holds at click time, passed
 * without a null check.
 */
package com.arcsoft.closeli;

import android.view.View;

class MediaPlayerController$53 implements View.OnClickListener {
    final MediaPlayerController controller;

    MediaPlayerController$53(MediaPlayerController mediaPlayerController) {
        this.controller = mediaPlayerController;
    }

    @Override
    public void onClick(View view) {
        this.controller.showEventDetails(this.controller.dialogConfig);
    }
}

/*
 * Rewind click: marks the bottom bar visible and scrolls the timeline 15 seconds before the
 * current time, so 60000 becomes 45000.
 */
package com.arcsoft.closeli;

import android.view.View;

class MediaPlayerController$64 implements View.OnClickListener {
    final MediaPlayerController controller;

    MediaPlayerController$64(MediaPlayerController mediaPlayerController) {
        this.controller = mediaPlayerController;
    }

    @Override
    public void onClick(View view) {
        this.controller.bottomBarVisible = true;
        this.controller.timeline.scrollTo(this.controller.getCurrentTime() - 15000L, true);
    }
}

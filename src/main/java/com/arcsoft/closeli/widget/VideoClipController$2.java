package com.arcsoft.closeli.widget;

import android.view.animation.Animation;

/**
 * Runs when the show animation ends. It makes the bars visible (0 is View.VISIBLE).
 */
class VideoClipController$2 implements Animation.AnimationListener {
    final VideoClipController controller;

    VideoClipController$2(VideoClipController this$0) {
        this.controller = this$0;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.controller.bottomBar.setVisibility(0);
        this.controller.controlBar.setVisibility(0);
        // Download progress and size are shown only while a task exists for clipUrl.
        if (this.controller.downloadManager.getDownloadTask(this.controller.clipUrl) != null) {
            this.controller.downloadProgress.setVisibility(0);
            this.controller.progressSizeText.setVisibility(0);
        }
    }
}

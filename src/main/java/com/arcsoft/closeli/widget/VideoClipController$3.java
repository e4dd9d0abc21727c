/*
 * Hide-animation listener, the counterpart of $2. In portrait the bars stay visible after the
 * animation. In landscape they are set GONE, along with the download progress bar when a task
 * exists for clipUrl.
 */
package com.arcsoft.closeli.widget;

import android.view.animation.Animation;
import android.view.View;

/**
 * Runs when the hide animation ends. The bars are hidden only in landscape.
 */
class VideoClipController$3 implements Animation.AnimationListener {
    final VideoClipController controller;

    VideoClipController$3(VideoClipController controller) {
        this.controller = controller;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (this.controller.landscape) {
            this.controller.bottomBar.setVisibility(View.GONE);
            this.controller.controlBar.setVisibility(View.GONE);
            if (this.controller.downloadManager.getDownloadTask(this.controller.clipUrl) != null) {
                // Unlike the show path, only downloadProgress changes here, and progressSizeText
                // keeps its visibility.
                this.controller.downloadProgress.setVisibility(View.GONE);
            }
        }
    }
}

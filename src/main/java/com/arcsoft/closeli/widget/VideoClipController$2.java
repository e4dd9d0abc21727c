/*
 * Show-animation listener that acts only on the end callback. Besides the two bars, it reveals the
 * download progress bar and size text when downloadManager holds a task for clipUrl, so download
 * status reappears with the controls.
 */
package com.arcsoft.closeli.widget;

import android.view.animation.Animation;
import android.view.View;

/**
 * Runs when the show animation ends. It makes the bars visible.
 */
class VideoClipController$2 implements Animation.AnimationListener {
    final VideoClipController controller;

    VideoClipController$2(VideoClipController controller) {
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
        this.controller.bottomBar.setVisibility(View.VISIBLE);
        this.controller.controlBar.setVisibility(View.VISIBLE);
        // With no task for clipUrl, the download widgets keep whatever visibility they had.
        if (this.controller.downloadManager.getDownloadTask(this.controller.clipUrl) != null) {
            this.controller.downloadProgress.setVisibility(View.VISIBLE);
            this.controller.progressSizeText.setVisibility(View.VISIBLE);
        }
    }
}

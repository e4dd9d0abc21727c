/*
 * Jump-forward button: moves playback ahead by 5000. A target at or past the end is replaced by
 * duration minus 1000, so the seek stops just short of the end.
 */
package com.arcsoft.closeli.widget;

import android.view.View;

class VideoClipController$15 implements View.OnClickListener {
    final VideoClipController controller;

    VideoClipController$15(VideoClipController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        int pos = this.controller.mediaPlayer.getCurrentPosition();
        int duration = this.controller.mediaPlayer.getDuration();
        pos += 5000;
        if (pos < duration) {
            this.controller.mediaPlayer.seekTo(pos);
        } else {
            // For example, position 58000 in a 60000 clip gives 63000, which is replaced by 59000.
            pos = duration - 1000;
            this.controller.mediaPlayer.seekTo(pos);
        }
        this.controller.updateProgress();
        // Same 0 to 1000 scaling as the jump-back handler.
        this.controller.seekBar.setProgress((int) ((pos * 1000L) / this.controller.mediaPlayer.getDuration()));
        this.controller.showWithTimeout(5000);
    }
}

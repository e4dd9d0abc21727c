/*
 * Jump-back button: moves playback back by 5000, clamping at 0, then refreshes progress and the
 * seek bar. It also keeps the controls visible for another 5000.
 */
package com.arcsoft.closeli.widget;

import android.view.View;

class VideoClipController$14 implements View.OnClickListener {
    final VideoClipController controller;

    VideoClipController$14(VideoClipController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        int pos = this.controller.mediaPlayer.getCurrentPosition();
        pos -= 5000;
        if (pos >= 0) {
            this.controller.mediaPlayer.seekTo(pos);
        } else {
            this.controller.mediaPlayer.seekTo(0);
        }
        this.controller.updateProgress();
        // Maps the position onto the 0 to 1000 bar scale. For example, pos 30000 in a 120000
        // duration gives 250.
        this.controller.seekBar.setProgress((int) ((pos * 1000L) / this.controller.mediaPlayer.getDuration()));
        this.controller.showWithTimeout(5000);
    }
}

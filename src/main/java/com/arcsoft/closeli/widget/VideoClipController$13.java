/*
 * Seek bar listener that lets the user drag to a new playback position. While dragging, the
 * progress lock is held and auto-hide is pushed far out, so only the time label follows the thumb.
 * The actual seek happens once, on release.
 */
package com.arcsoft.closeli.widget;

import android.widget.SeekBar;

class VideoClipController$13 implements SeekBar.OnSeekBarChangeListener {
    final VideoClipController controller;
    /**
     * Last dragged position, in the player's duration units, carried from onProgressChanged to
     * onStopTrackingTouch.
     */
    long seekPosition = 0;

    VideoClipController$13(VideoClipController controller) {
        this.controller = controller;
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
        // A one-hour timeout keeps the controls up for the whole drag. progressLocked and removing
        // handler message 2 suspend those updates until release.
        this.controller.showWithTimeout(3600000);
        this.controller.progressLocked = true;
        this.controller.handler.removeMessages(2);
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
        if (fromuser && !this.controller.released) {
            // The bar spans 0 to 1000, so progress scales the duration. For example, duration
            // 60000 with progress 250 gives 15000. The long casts keep the product from
            // overflowing int.
            this.seekPosition = (((long) this.controller.mediaPlayer.getDuration()) * ((long) progress)) / 1000;
            if (this.controller.currentTimeView != null) {
                this.controller.currentTimeView.setText(this.controller.formatTime((int) this.seekPosition));
            }
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
        if (!this.controller.released) {
            this.controller.mediaPlayer.seekTo((int) this.seekPosition);
            this.controller.updateProgress();
            this.controller.updatePlayPauseImage();
            // After seeking, the usual 5000 timeout resumes, the lock is cleared and message 2 is
            // sent again.
            this.controller.showWithTimeout(5000);
            this.controller.progressLocked = false;
            this.controller.handler.sendEmptyMessage(2);
        }
    }
}

/*
 * Starts or stops recording of the live stream when the record toggle changes: checking starts the
 * recorder with a timer listener bound to dateText2 and a result callback, and unchecking stops
 * it.
 */
package com.arcsoft.closeli;

import android.widget.CompoundButton;

import com.arcsoft.closeli.utils.TimeFormatter;
import android.view.View;

class MediaPlayerController$37 implements CompoundButton.OnCheckedChangeListener {
    final MediaPlayerController controller;

    MediaPlayerController$37(MediaPlayerController mediaPlayerController) {
        this.controller = mediaPlayerController;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        VideoPlayer streamStatus = this.controller.getStreamStatus();
        // With no current player, neither start nor stop runs.
        if (streamStatus != null) {
            MediaPlayerController$37$1 callback;
            if (isChecked) {
                callback = new MediaPlayerController$37$1(this);
                // The duration label is reset to zero and shown before recording starts.
                this.controller.dateText2.setText(TimeFormatter.formatDuration(0L, false));
                this.controller.dateText2.setVisibility(View.VISIBLE);
                ((LivePlayer) streamStatus).getRecorder().start(new RecordTimerListener(this.controller, this.controller.dateText2), callback);
                return;
            }
            ((LivePlayer) streamStatus).getRecorder().stop();
        }
    }
}

package com.arcsoft.closeli;

import android.widget.TextView;

import com.arcsoft.closeli.utils.TimeFormatter;

/**
 * Shows the running length of a local recording in the player bar's recording-time label.
 */
class RecordTimerListener {
    final MediaPlayerController controller;
    private final TextView timeText;

    RecordTimerListener(MediaPlayerController controller, TextView timeText) {
        this.controller = controller;
        this.timeText = timeText;
    }

    void onRecordTime(long elapsedMs) {
        timeText.setText(TimeFormatter.formatDuration(elapsedMs, false));
    }
}

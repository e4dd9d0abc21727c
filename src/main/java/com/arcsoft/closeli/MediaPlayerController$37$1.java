/*
 * Receives the recorder's outcome for a recording started by the record toggle and reposts the
 * success flag and result string to the controller's uiHandler as a SaveResultRunnable.
 */
package com.arcsoft.closeli;

import android.annotation.SuppressLint;

import com.arcsoft.closeli.player.RecordCallback;

class MediaPlayerController$37$1 implements RecordCallback {
    final MediaPlayerController$37 listener;

    MediaPlayerController$37$1(MediaPlayerController$37 listener) {
        this.listener = listener;
    }

    @Override
    @SuppressLint({"NewApi"})
    public void onRecordResult(boolean success, String result) {
        this.listener.controller.uiHandler.post(new SaveResultRunnable(this, success, result));
    }
}

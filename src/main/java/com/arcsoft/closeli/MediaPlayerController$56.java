/*
 * Timeline date click: writes a debug log line and an analytics event, then calls showDayPicker;
 * no controller state changes here.
 */
package com.arcsoft.closeli;

import android.view.View;

class MediaPlayerController$56 implements View.OnClickListener {
    final MediaPlayerController controller;

    MediaPlayerController$56(MediaPlayerController mediaPlayerController) {
        this.controller = mediaPlayerController;
    }

    @Override
    public void onClick(View view) {
        Logger.log("MediaPlayerController", "timeline date click!!!!!!!!!");
        IPCamApplication.getInstance().logEvent("1_Video_SelectDate");
        this.controller.showDayPicker();
    }
}

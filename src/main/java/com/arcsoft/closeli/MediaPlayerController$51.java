/*
 * Refresh click: logs, then sends empty message 10014 to uiHandler2, so the work runs later on
 * that handler's looper rather than inside the click.
 */
package com.arcsoft.closeli;

import android.view.View;

class MediaPlayerController$51 implements View.OnClickListener {
    final MediaPlayerController controller;

    MediaPlayerController$51(MediaPlayerController mediaPlayerController) {
        this.controller = mediaPlayerController;
    }

    @Override
    public void onClick(View view) {
        Logger.log("MediaPlayerController", "StopFlowSaver from refresh");
        this.controller.uiHandler2.sendEmptyMessage(10014);
    }
}

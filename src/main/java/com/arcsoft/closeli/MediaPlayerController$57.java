/*
 * Go-live click: notifies callbacks with the source id, hides the bottom bar, seeks to the current
 * wall-clock time and moves the timeline to live.
 */
package com.arcsoft.closeli;

import android.view.View;

class MediaPlayerController$57 implements View.OnClickListener {
    final MediaPlayerController controller;

    MediaPlayerController$57(MediaPlayerController mediaPlayerController) {
        this.controller = mediaPlayerController;
    }

    @Override
    public void onClick(View view) {
        IPCamApplication.getInstance().logEvent("1_Video_GoLive");
        if (this.controller.callbacks != null) {
            this.controller.callbacks.onLivePlayStarted(this.controller.cameraInfo.getSrcId());
        }
        this.controller.bottomBarLayout.setVisibility(View.GONE);
        // The device clock supplies the live position for the seek.
        this.controller.seekToTime(System.currentTimeMillis());
        this.controller.timeline.goLive();
        // Bottom actions are hidden only when the config asks for it.
        if (AppConfig.hideActionsOnLive) {
            this.controller.bottomActionsLayout.setVisibility(View.GONE);
        }
    }
}

package com.arcsoft.closeli.widget;

import android.view.View;

/**
 * Forwards this click to the player as action 2. What the action does is up to the player.
 */
class VideoClipController$12 implements View.OnClickListener {
    final VideoClipController controller;

    VideoClipController$12(VideoClipController this$0) {
        this.controller = this$0;
    }

    @Override
    public void onClick(View view) {
        this.controller.mediaPlayer.handleAction(2);
    }
}

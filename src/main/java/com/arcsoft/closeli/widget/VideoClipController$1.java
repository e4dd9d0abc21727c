package com.arcsoft.closeli.widget;

import android.view.View;

/**
 * Forwards this click to the player as action 1. What the action does is up to the player.
 */
class VideoClipController$1 implements View.OnClickListener {
    final VideoClipController controller;

    /**
     * Keeps the owning controller so the click can reach its player.
     */
    VideoClipController$1(VideoClipController this$0) {
        this.controller = this$0;
    }

    @Override
    public void onClick(View view) {
        this.controller.mediaPlayer.handleAction(1);
    }
}

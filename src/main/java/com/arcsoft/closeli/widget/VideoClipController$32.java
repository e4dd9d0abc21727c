package com.arcsoft.closeli.widget;

import android.view.View;

/**
 * Closes the screen.
 */
class VideoClipController$32 implements View.OnClickListener {
    final VideoClipController controller;

    VideoClipController$32(VideoClipController this$0) {
        this.controller = this$0;
    }

    @Override
    public void onClick(View view) {
        this.controller.activity.finish();
    }
}

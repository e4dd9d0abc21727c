/*
 * Same as $29: returning true consumes every touch on the view it is attached to, so the touch is
 * not passed on.
 */
package com.arcsoft.closeli.widget;

import android.view.MotionEvent;
import android.view.View;

class VideoClipController$30 implements View.OnTouchListener {
    final VideoClipController controller;

    VideoClipController$30(VideoClipController controller) {
        this.controller = controller;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}

/*
 * Touch listener that reports every touch as handled, so events on its view are consumed and not
 * passed on.
 */
package com.arcsoft.closeli.widget;

import android.view.MotionEvent;
import android.view.View;

class VideoClipController$29 implements View.OnTouchListener {
    final VideoClipController controller;

    VideoClipController$29(VideoClipController controller) {
        this.controller = controller;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}

/*
 * Touch listener that toggles the controls on each finger-down. It hides them through
 * hideController when controlsShown is true, and otherwise shows them through showDefault; other
 * touch actions are ignored.
 */
package com.arcsoft.closeli.widget;

import android.view.MotionEvent;
import android.view.View;

class VideoClipController$28 implements View.OnTouchListener {
    final VideoClipController controller;

    VideoClipController$28(VideoClipController controller) {
        this.controller = controller;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false lets the view still handle the touch.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (this.controller.controlsShown) {
                this.controller.hideController();
            } else {
                this.controller.showDefault();
            }
        }
        return false;
    }
}

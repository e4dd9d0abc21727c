/*
 * Touch listener that restarts the auto-hide timer on every touch event, and takes a snapshot when
 * the finger lifts while the refresh button is enabled.
 */
package com.arcsoft.closeli;

import android.view.MotionEvent;
import android.view.View;

class TouchActivityListener implements View.OnTouchListener {
    final MediaPlayerController owner;

    TouchActivityListener(MediaPlayerController paramMediaPlayerController) {
        this.owner = paramMediaPlayerController;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (AppConfig.touchHideDelay > 0) {
            this.owner.uiHandler.removeMessages(10013);
            this.owner.uiHandler.sendEmptyMessageDelayed(10013, AppConfig.touchHideDelay);
        }
        // One snapshot per lift.
        if ((this.owner.refreshButton.isEnabled()) && (motionEvent.getAction() == MotionEvent.ACTION_UP))
            this.owner.takeSnapshot();
        // Returning true consumes every touch, so the view's own click and long-click handling do
        // not run.
        return true;
    }
}

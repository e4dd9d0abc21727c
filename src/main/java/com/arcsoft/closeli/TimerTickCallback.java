/*
 * Timer callback built by the tap listener. Each tick toggles the video info through the
 * controller's callbacks, and the toggle is skipped when those callbacks are null.
 */
package com.arcsoft.closeli;

import com.arcsoft.closeli.utils.TimerCallback;

class TimerTickCallback implements TimerCallback {
    final TimerToggleClickListener owner;

    TimerTickCallback(TimerToggleClickListener paramTimerToggleClickListener) {
        this.owner = paramTimerToggleClickListener;
    }

    @Override
    public void onTick() {
        if (this.owner.owner.callbacks != null) {
            this.owner.owner.callbacks.toggleVideoInfo();
        }
    }
}

package com.arcsoft.closeli;

import android.view.View;

/**
 * Hides a video quality tip once its time is up (if it still shows).
 */
class HideQualityMsgRunnable implements Runnable {
    final MediaPlayerController owner;
    final View tip;

    HideQualityMsgRunnable(MediaPlayerController owner, View tip) {
        this.owner = owner;
        this.tip = tip;
    }

    @Override
    public void run() {
        if (!owner.isReleased && tip.getVisibility() == View.VISIBLE) {
            owner.hideVideoQualityTip();
        }
    }
}

package com.arcsoft.closeli;

import android.view.View;

/**
 * A tap on a video quality toggle or its tip: the tip has been seen and goes away.
 */
class VideoQualityClickListener implements View.OnClickListener {
    final MediaPlayerController owner;

    VideoQualityClickListener(MediaPlayerController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.hideVideoQualityTip();
    }
}

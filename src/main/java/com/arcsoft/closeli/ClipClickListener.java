package com.arcsoft.closeli;

import android.view.View;

/**
 * The bottom bar's clip icon: enters the recorded-video manager (select a range of the timeline to
 * save, share or delete), or leaves it.
 */
class ClipClickListener implements View.OnClickListener {
    final MediaPlayerController owner;

    ClipClickListener(MediaPlayerController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (owner.isManagerMode()) {
            owner.leaveManagerMode();
        } else {
            owner.enterManagerMode();
        }
    }
}

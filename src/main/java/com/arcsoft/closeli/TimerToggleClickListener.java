/*
 * Feeds each click to a lazily created TimelineUtils stored on the controller, so the tap count
 * survives across clicks and one helper serves every instance of this listener on that controller.
 */
package com.arcsoft.closeli;

import android.view.View;

import com.arcsoft.closeli.utils.TimelineUtils;

class TimerToggleClickListener implements View.OnClickListener {
    final MediaPlayerController owner;

    TimerToggleClickListener(MediaPlayerController paramMediaPlayerController) {
        this.owner = paramMediaPlayerController;
    }

    @Override
    public void onClick(View view) {
        // Fires the callback after 5 taps within 5000 ms
        if (this.owner.timelineUtils == null)
            this.owner.timelineUtils = new TimelineUtils(5, 5000, new TimerTickCallback(this));
        this.owner.timelineUtils.registerTap();
    }
}

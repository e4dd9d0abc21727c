package com.arcsoft.closeli;

import android.view.View;

import com.arcsoft.closeli.utils.TimeFormatter;
import com.arcsoft.closeli.widget.Timeline;

/**
 * What the player does with its timeline: while it is dragged the time shows; where it is let go,
 * the recording there plays.
 */
class TimelineDelegate implements Timeline.Delegate {
    final MediaPlayerController owner;
    final View rootView;

    TimelineDelegate(MediaPlayerController owner, View rootView) {
        this.owner = owner;
        this.rootView = rootView;
    }

    @Override
    public void onTimeChanged(long time) {
        owner.timeText.setVisibility(View.VISIBLE);
        owner.timeText.setText(TimeFormatter.formatTime(owner.activity, time));
    }

    @Override
    public void onTimeSelected(long time) {
        IPCamApplication.getInstance().logEvent("1_Video_Timeline_Select");
        owner.updateTimeDisplay(time);
    }

}

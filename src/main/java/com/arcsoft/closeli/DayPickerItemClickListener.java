package com.arcsoft.closeli;

import android.view.View;
import android.widget.AdapterView;

/**
 * A day picked in the day picker: the days around it load, then the timeline moves to that day
 * and plays from there.
 */
class DayPickerItemClickListener implements AdapterView.OnItemClickListener {
    final MediaPlayerController owner;

    DayPickerItemClickListener(MediaPlayerController owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (owner.alertDialog != null) {
            owner.alertDialog.dismiss();
        }
        long day = (Long) parent.getItemAtPosition(position);
        // The loader holds only the days up to the camera's today: the days around the pick load
        // first (loadTimelineFor acts on a fresh loader), and the pick plays once they are in
        // (onLoadFinished), before the live tick can reload today.
        owner.resetTimeline();
        owner.pendingDay = day;
        owner.loadTimelineFor(day);
        if (!owner.timelineLoader.isLoading()) {
            owner.pendingDay = 0;
            owner.updateTimeDisplay(day);
        }
    }
}

package com.arcsoft.closeli;

import android.view.View;
import android.widget.AdapterView;

/**
 * A day picked in the day picker: the timeline moves to that day and plays from there.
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
        owner.updateTimeDisplay(day);
    }
}

/*
 * Feeds the day picker's list one plain text row per entry of the given day list, each timestamp
 * shown as a date formatted for the owner's activity. Only the row whose position equals the
 * selected index is marked selected and drawn in the blue highlight; every other row is dark grey.
 */
package com.arcsoft.closeli;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.arcsoft.closeli.utils.TimeFormatter;

import java.util.List;

/**
 * Rows of the day picker: one day each (newest first), the shown day marked.
 */
class DayPickerAdapter extends BaseAdapter {
    final MediaPlayerController owner;
    private final int selected;
    private final List<Long> days;

    DayPickerAdapter(MediaPlayerController owner, int selected, List<Long> days) {
        this.owner = owner;
        this.selected = selected;
        this.days = days;
    }

    @Override
    public int getCount() {
        return days.size();
    }

    @Override
    public Long getItem(int position) {
        return days.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they only stay valid while the day list is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused only when it is a TextView; otherwise a new one is built on the
        // owner's activity.
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(owner.activity);
        // Padding is 16 dp in pixels: at density 2.0 that is 32 px on each side.
        int pad = (int) (16 * owner.displayMetrics.density);
        row.setPadding(pad, pad, pad, pad);
        row.setTextSize(16);
        row.setText(TimeFormatter.formatDate(owner.activity, days.get(position)));
        row.setSelected(position == selected);
        row.setTextColor(position == selected ? 0xFF1E88E5 : 0xFF333333);
        return row;
    }
}

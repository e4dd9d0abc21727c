/*
 * Renders the schedule screen's list from the activity's scheduleList, which is read on each call,
 * so the list shows whatever that field holds at its next redraw. Each row is inflated from
 * camera_setting_schedule_item, or reused when the list hands back a recycled view.
 */
package com.arcsoft.closeli.setting;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.xmpp.ScheduleInfo;
import com.privarex.ipc.R;

/**
 * The entries of a schedule on the schedule screen: days and time range, and whether the entry is
 * on.
 */
class ScheduleAdapter extends BaseAdapter {
    final CameraSettingScheduleActivity activity;

    ScheduleAdapter(CameraSettingScheduleActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // A null list yields no rows.
        return activity.scheduleList == null ? 0 : activity.scheduleList.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.scheduleList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.camera_setting_schedule_item, parent, false);
        // Both text fields are set on every call, so a recycled row never keeps another entry's
        // summary or state. The summary is asked for with the negation of the phone's 24-hour
        // setting.
        ScheduleInfo info = activity.scheduleList.get(position);
        ((TextView) view.findViewById(R.id.schedule_item_tv_summary)).setText(info.getSummary(!DeviceUtils.is24HourFormat(activity)));
        ((TextView) view.findViewById(R.id.schedule_item_tv_state)).setText(info.isEnabled() ? R.string.setting_on : R.string.setting_off);
        return view;
    }
}

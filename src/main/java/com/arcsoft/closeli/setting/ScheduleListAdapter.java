/*
 * Renders the auto turn on/off schedule from the activity's scheduleList. Each row holds two faces
 * of the same entry: a normal one, and a cover that is shown while the entry is selected. The
 * activity marks entries through ScheduleInfo's selected flag and the adapter only reads it, so a
 * change in selection shows only after a redraw.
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
 * The entries of the auto turn on/off schedule: days, time range and on/off state; a selected
 * entry (delete mode) shows its selected face (auto_turn_schedule_item_rl_cover) instead of the
 * normal one.
 */
class ScheduleListAdapter extends BaseAdapter {
    final CameraSettingAutoTurnScheduleActivity activity;

    ScheduleListAdapter(CameraSettingAutoTurnScheduleActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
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
                : LayoutInflater.from(activity).inflate(R.layout.camera_setting_auto_turn_schedule_item, parent, false);
        ScheduleInfo info = activity.scheduleList.get(position);
        // The summary is computed once and written into both faces, so switching faces needs no
        // new text. The flag passed is the negation of the phone's 24-hour setting.
        String summary = info.getSummary(!DeviceUtils.is24HourFormat(activity));
        ((TextView) view.findViewById(R.id.auto_turn_schedule_item_tv_summary)).setText(summary);
        ((TextView) view.findViewById(R.id.auto_turn_schedule_item_tv_cover_summary)).setText(summary);
        ((TextView) view.findViewById(R.id.auto_turn_schedule_item_tv_state)).setText(info.isEnabled() ? R.string.setting_on : R.string.setting_off);
        // Exactly one face is visible: a selected entry shows the cover and hides the normal face,
        // and an unselected entry shows the reverse. Both are set on every call, so a recycled row
        // cannot keep the wrong face.
        view.findViewById(R.id.auto_turn_schedule_item_rl_cover).setVisibility(info.isSelected() ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.auto_turn_schedule_item_rl_normal).setVisibility(info.isSelected() ? View.GONE : View.VISIBLE);
        return view;
    }
}

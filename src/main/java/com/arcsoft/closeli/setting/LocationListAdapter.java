/*
 * Turns the manage-location screen's list of LBS status entries into rows. It reads the activity's
 * allLbsInfos and selectedPosition again on every call, so a change to those fields shows the next
 * time the list redraws.
 */
package com.arcsoft.closeli.setting;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.arcsoft.closeli.data.LBSStatusInfo;

/**
 * The other phones' location rules on the manage-location screen, one row each (the phone's name);
 * the row picked for deletion is highlighted.
 */
class LocationListAdapter extends BaseAdapter {
    final CameraSettingManageLocationActivity activity;

    LocationListAdapter(CameraSettingManageLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return activity.allLbsInfos == null ? 0 : activity.allLbsInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.allLbsInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row only when it is a TextView; otherwise it builds a plain one in
        // code.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
        // Gives 14 dp of padding in pixels; for example, at density 2.0 this is 28 px on each
        // side.
        int pad = (int) (14 * activity.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        LBSStatusInfo info = activity.allLbsInfos.get(position);
        // A null entry shows an empty row instead of failing.
        view.setText(info == null ? "" : info.getClientDevName());
        // The background is set on every call, transparent included, so a recycled row that was
        // highlighted does not keep its color.
        view.setBackgroundColor(position == activity.selectedPosition ? Color.rgb(0xCF, 0xE2, 0xF3) : Color.TRANSPARENT);
        return view;
    }
}

/*
 * Feeds the fragment's smartDeviceList to a list widget, each row showing the device's name and an
 * on or off label. Positions double as item ids. The count treats a null list as empty, while
 * getItem and getView assume the position exists.
 */
package com.arcsoft.closeli.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.arcsoft.closeli.scene.CameraItem;
import com.privarex.ipc.R;

/**
 * Rows of the device management page's smart devices (fragment.smartDeviceList, read live).
 */
class SmartDeviceAdapter extends BaseAdapter {
    private final DeviceManageFragment fragment;

    SmartDeviceAdapter(DeviceManageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return fragment.smartDeviceList != null ? fragment.smartDeviceList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return fragment.smartDeviceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when no recycled view is offered.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.device_manage_item_layout, parent, false);
        }
        // The on label shows only when status equals "on" exactly; null or any other value, such
        // as "ON", shows off.
        CameraItem item = fragment.smartDeviceList.get(position);
        ((TextView) convertView.findViewById(R.id.item_tv_name)).setText(item.name);
        ((TextView) convertView.findViewById(R.id.item_tv_status)).setText("on".equals(item.status)
                ? R.string.device_status_on : R.string.device_status_off);
        return convertView;
    }
}

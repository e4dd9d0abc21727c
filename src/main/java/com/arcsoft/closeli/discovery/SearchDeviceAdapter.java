/*
 * Feeds the search screen's list from one source picked anew on every call: the fixed list given
 * at construction, or else the activity's camera or Wi-Fi list, chosen by its current mode.
 * Because count and items are read live from the activity, the list must be notified after a mode
 * switch or a list edit. Each row is filled from scratch, either as a Wi-Fi row or as a device
 * row.
 */
package com.arcsoft.closeli.discovery;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.arcsoft.closeli.data.WifiItem;
import com.privarex.ipc.R;

import java.util.List;

/**
 * The rows of the LAN search screen: the cameras found (mode 1001, each with a settings button
 * tagged with its device), the first camera's Wi-Fi networks (mode 1002), or a fixed list of
 * devices (the NAS boxes of the storage choice).
 */
class SearchDeviceAdapter extends BaseAdapter {
    final SearchDeviceActivity activity;
    final List<DeviceInfo2> fixedList;

    SearchDeviceAdapter(SearchDeviceActivity activity) {
        this(activity, null);
    }

    SearchDeviceAdapter(SearchDeviceActivity activity, List<DeviceInfo2> fixedList) {
        this.activity = activity;
        this.fixedList = fixedList;
    }

    /**
     * A fixed list always wins. Otherwise the mode picks the list, and any mode other than cameras
     * or Wi-Fi gives an empty list, so no rows show.
     */
    private List<?> items() {
        if (fixedList != null) {
            return fixedList;
        }
        if (activity.mode == SearchDeviceActivity.MODE_CAMERAS) {
            return activity.deviceList;
        }
        if (activity.mode == SearchDeviceActivity.MODE_WIFI) {
            return activity.wifiList;
        }
        return java.util.Collections.emptyList();
    }

    @Override
    public int getCount() {
        return items().size();
    }

    @Override
    public Object getItem(int position) {
        return items().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when the list offers one. Both branches below set every field, so
        // nothing from the row's previous item survives.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.search_device_item, parent, false);
        }
        ImageView thumb = (ImageView) convertView.findViewById(R.id.search_device_item_iv_thumb);
        TextView name = (TextView) convertView.findViewById(R.id.search_device_item_tv_name);
        TextView desc = (TextView) convertView.findViewById(R.id.search_device_item_tv_desc);
        View settings = convertView.findViewById(R.id.search_device_item_btn_settings);
        Object item = getItem(position);
        if (item instanceof WifiItem) {
            WifiItem wifi = (WifiItem) item;
            thumb.setImageResource(TextUtils.isEmpty(wifi.getSecurity()) ? R.drawable.wifi_signal_open : R.drawable.wifi_signal_lock);
            name.setText(wifi.custom ? activity.getString(R.string.wifi_other_network) : wifi.getSsid());
            desc.setText(wifi.getDescription());
            settings.setVisibility(View.GONE);
        } else {
            // Anything that is not a WifiItem is cast to DeviceInfo2, which holds for the fixed
            // list and the camera list.
            DeviceInfo2 device = (DeviceInfo2) item;
            if (device.getThumbnail() != null) {
                thumb.setImageBitmap(device.getThumbnail());
            } else {
                thumb.setImageResource(R.drawable.camera_thumbnail_default);
            }
            name.setText(device.getName());
            desc.setText(device.getAddress());
            settings.setTag(device);
            // The tag lets the click listener read which device the row holds. Rows from a fixed
            // list hide the button and drop its listener.
            settings.setVisibility(fixedList == null ? View.VISIBLE : View.GONE);
            settings.setOnClickListener(fixedList == null ? activity.createSettingsClickListener() : null);
        }
        return convertView;
    }
}

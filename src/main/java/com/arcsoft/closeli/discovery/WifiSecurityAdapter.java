/*
 * Supplies four Wi-Fi security choices (none, WPA, WPA2, WEP, in that order) as checkable rows for
 * the owning WifiSecurityDialog, taking strings and layouts from the owner's context.
 */
package com.arcsoft.closeli.discovery;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.privarex.ipc.R;

class WifiSecurityAdapter extends BaseAdapter {
    public final String[] securityOptions;
    final WifiSecurityDialog owner;

    WifiSecurityAdapter(WifiSecurityDialog owner) {
        super();
        this.owner = owner;
        securityOptions = new String[]{owner.context.getString(R.string.wifi_security_none), owner.context.getString(R.string.wifi_security_wpa), owner.context.getString(R.string.wifi_security_wpa2), owner.context.getString(R.string.wifi_security_wep)};
    }

    public int getCount() {
        return securityOptions.length;
    }

    /**
     * Each item is its own position and every id is 0, so callers work by position.
     * getSecurityOption maps a position back to its label, for example 2 to the WPA2 label.
     */
    public Object getItem(int position) {
        return Integer.valueOf(position);
    }

    public long getItemId(int position) {
        return 0L;
    }

    public String getSecurityOption(int position) {
        return securityOptions[position];
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call, using the video quality list item layout with its
        // title set to the option's label.
        convertView = LayoutInflater.from(owner.context).inflate(R.layout.camera_setting_video_quality_list_item, null);
        CheckedTextView textView = ((CheckedTextView) convertView.findViewById(R.id.video_quality_tv_title));
        textView.setText(securityOptions[position]);
        return convertView;
    }
}

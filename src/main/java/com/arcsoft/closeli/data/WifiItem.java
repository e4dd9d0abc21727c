package com.arcsoft.closeli.data;

import android.content.Context;

import com.arcsoft.closeli.discovery.DiscoveryMessage$WifiInfo;
import com.privarex.ipc.R;

/**
 * A Wi-Fi network offered for a camera: one that the camera or the phone found, or the custom
 * entry (the last row of a list) where the user types a network name.
 */
public class WifiItem {
    /** Security kinds, in the order of the security lists: none, WPA, WPA2, WEP. */
    public static final int AUTH_NONE = 0;
    public static final int AUTH_WPA = 1;
    public static final int AUTH_WPA2 = 2;
    public static final int AUTH_WEP = 3;

    public String ssid = "";
    /** The name typed for the custom entry. */
    public String customSsid = "";
    public int authType = AUTH_NONE;
    public int channel;
    /** Signal strength, 0 (weakest) to 4. */
    public int level = 4;
    /** The network the camera is connected to. */
    public boolean selected;
    /** The custom entry. */
    public boolean custom;
    private final Context context;

    public WifiItem(Context context, DiscoveryMessage$WifiInfo info) {
        this.context = context;
        this.ssid = info.ssid == null ? "" : info.ssid;
        this.authType = info.authType;
        this.channel = info.channel;
    }

    public WifiItem(Context context, String ssid, int authType, int level) {
        this.context = context;
        this.ssid = ssid == null ? "" : ssid;
        this.authType = authType;
        this.level = level;
    }

    /** The custom entry, with the name typed so far. */
    public static WifiItem createCustom(Context context, String ssid) {
        WifiItem item = new WifiItem(context, "", AUTH_WPA2, 0);
        item.custom = true;
        item.customSsid = ssid == null ? "" : ssid;
        return item;
    }

    public String getSsid() {
        return this.ssid;
    }

    /** The security's name, or "" for an open network. */
    public String getSecurity() {
        switch (this.authType) {
            case AUTH_WPA:
                return this.context.getString(R.string.wifi_security_wpa);
            case AUTH_WPA2:
                return this.context.getString(R.string.wifi_security_wpa2);
            case AUTH_WEP:
                return this.context.getString(R.string.wifi_security_wep);
            default:
                return "";
        }
    }

    /** The line under the name: "Connected" for the camera's network, else its security. */
    public String getDescription() {
        if (this.custom) {
            return this.context.getString(R.string.wifi_other_network);
        }
        if (this.selected) {
            return this.context.getString(R.string.connected);
        }
        return getSecurity();
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

/*
 * Rebuilds one Wi-Fi record from a parcel: createFromParcel reads its five fields back in a fixed
 * order (ssid, password, auth type, device id, channel), and newArray makes typed arrays for lists
 * of them.
 */
package com.arcsoft.closeli.discovery;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a DiscoveryMessage$WifiInfo from a parcel, in the order writeToParcel wrote it.
 */
class DiscoveryMessage$WifiInfo$1 implements Parcelable.Creator<DiscoveryMessage$WifiInfo> {
    @Override
    public DiscoveryMessage$WifiInfo createFromParcel(Parcel parcel) {
        DiscoveryMessage$WifiInfo info = new DiscoveryMessage$WifiInfo();
        // The reads must match the writer's field order and types, or every later field shifts.
        info.ssid = parcel.readString();
        info.password = parcel.readString();
        info.authType = parcel.readInt();
        info.deviceId = parcel.readString();
        info.channel = parcel.readInt();
        return info;
    }

    @Override
    public DiscoveryMessage$WifiInfo[] newArray(int size) {
        return new DiscoveryMessage$WifiInfo[size];
    }
}

/*
 * Holds one discovered camera's id, name, LAN address, key and cached thumbnail as a Serializable
 * value, so that a list of them can be passed as an Intent extra.
 */
package com.arcsoft.closeli.discovery;

import android.graphics.Bitmap;

import java.io.Serializable;

public class DeviceInfo2 implements Serializable {
    public String deviceId;
    public String name;
    public Bitmap thumbnail;
    /**
     * Starts at 1 and becomes 0 once setThumbnail receives a non-null bitmap.
     */
    public int thumbnailPending = 1;
    public String address;
    public String key;
    /** The path of the device's LAN preview stream; null when it has none. */
    public String path;

    public DeviceInfo2(String deviceId, String name, String address, String key) {
        this.deviceId = deviceId;
        this.name = name;
        this.address = address;
        this.key = key;
    }

    /**
     * Only replaces a name that is already set. When the constructor got a null name, it stays
     * null and newName is dropped.
     */
    public void setName(String newName) {
        if (name != null) {
            name = newName;
        }
    }

    /**
     * Falls back to "Device" for a null or empty name, so callers always get a non-empty label.
     */
    public String getName() {
        String s = name;
        if ((s == null) || s.isEmpty()) {
            s = "Device";
        }
        return s;
    }

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * A null bitmap is ignored, which keeps any earlier thumbnail and leaves the pending flag as
     * it was.
     */
    public void setThumbnail(Bitmap bitmap) {
        if (bitmap != null) {
            thumbnail = bitmap;
            this.thumbnailPending = 0;
        }
    }

    public Bitmap getThumbnail() {
        Bitmap bitmap = null;
        if (this.thumbnail != null) {
            bitmap = this.thumbnail;
        }
        return bitmap;
    }

    public String getAddress() {
        return address;
    }

    public String getPath() {
        return path;
    }

    public String getKey() {
        return key;
    }
}

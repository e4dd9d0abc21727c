package com.arcsoft.closeli.purchase;

import com.arcsoft.esd.DeviceInfo;

/**
 * Hears a camera's entry in the device cloud (its cloud recording plan), on the main thread.
 */
public interface DeviceInfoCallback {
    void onDeviceInfo(DeviceInfo deviceInfo);
}

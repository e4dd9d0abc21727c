/*
 * Wraps one sensor's IOTDeviceDatailInfo alongside the code and message inherited from IOTResult;
 * the field stays null until the setter fills it.
 */
package com.arcsoft.closeli.iot.result;

import com.arcsoft.closeli.iot.model.IOTDeviceDatailInfo;

/**
 * The details of one sensor.
 */
public class IOTDeviceDatailResult extends IOTResult {
    private IOTDeviceDatailInfo deviceDatailInfo;

    public IOTDeviceDatailInfo getDeviceDatailInfo() {
        return deviceDatailInfo;
    }

    public void setDeviceDatailInfo(IOTDeviceDatailInfo deviceDatailInfo) {
        this.deviceDatailInfo = deviceDatailInfo;
    }
}

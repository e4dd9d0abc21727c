/*
 * Holds the IOTDeviceType list with the inherited code and message; unlike the gateway and device
 * list results, this list starts as null rather than empty.
 */
package com.arcsoft.closeli.iot.result;

import com.arcsoft.closeli.iot.model.IOTDeviceType;

import java.util.List;

/**
 * The device types the IoT cloud knows.
 */
public class IOTDeviceTypeListResult extends IOTResult {
    private List<IOTDeviceType> deviceTypeList;

    public List<IOTDeviceType> getDeviceTypeList() {
        return deviceTypeList;
    }

    public void setDeviceTypeList(List<IOTDeviceType> deviceTypeList) {
        this.deviceTypeList = deviceTypeList;
    }
}

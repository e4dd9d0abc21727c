package com.arcsoft.closeli.iot.result;

import com.arcsoft.closeli.iot.model.IOTDeviceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The sensors (or all devices) of a list call; empty until a list arrives.
 */
public class IOTGetDeviceListResult extends IOTResult {
    private List<IOTDeviceInfo> deviceInfoList = new ArrayList<IOTDeviceInfo>();

    public List<IOTDeviceInfo> getDeviceInfoList() {
        return deviceInfoList;
    }

    public void setDeviceInfoList(List<IOTDeviceInfo> deviceInfoList) {
        this.deviceInfoList = deviceInfoList;
    }
}

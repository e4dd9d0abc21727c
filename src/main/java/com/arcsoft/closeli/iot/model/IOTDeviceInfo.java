package com.arcsoft.closeli.iot.model;

/**
 * A sensor (or camera, type code "1000") as the IoT cloud lists it, parsed with Gson.
 */
public class IOTDeviceInfo {
    private String sdMac;
    private String sdName;
    private String gwMac;
    private String deviceTypeCode;

    public String getSdMac() {
        return sdMac;
    }

    public String getSdName() {
        return sdName;
    }

    public String getGwMac() {
        return gwMac;
    }

    public String getDeviceTypeCode() {
        return deviceTypeCode;
    }

    @Override
    public String toString() {
        return "IOTDeviceInfo{sdMac=" + sdMac + ", sdName=" + sdName + ", gwMac=" + gwMac
                + ", deviceTypeCode=" + deviceTypeCode + "}";
    }
}

package com.arcsoft.closeli.iot.model;

/**
 * The details of one sensor as the IoT cloud gives them.
 */
public class IOTDeviceDatailInfo {
    private String sdMac;
    private String sdName;
    private String gwMac;
    private String deviceTypeCode;
    private int defense;
}

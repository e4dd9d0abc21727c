package com.arcsoft.closeli.iot.model;

/**
 * A kind of device the IoT cloud knows, by its type code.
 */
public class IOTDeviceType {
    private String deviceTypeCode;
}

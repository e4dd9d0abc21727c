package com.arcsoft.closeli.iot.model;

/**
 * A gateway of the account as the IoT cloud lists it; defense 0 = armed, 1 = disarmed.
 */
public class IOTGateWayInfo {
    private String gwMac;
    private String gwName;
    private int defense;

    public String getGwMac() {
        return gwMac;
    }

    public String getGwName() {
        return gwName;
    }

    public int getDefense() {
        return defense;
    }
}

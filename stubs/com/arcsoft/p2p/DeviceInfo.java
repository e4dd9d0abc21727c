/*
 * STAND-IN for the maker's P2P SDK type com.arcsoft.p2p.DeviceInfo: a device as a picker lists it.
 */
package com.arcsoft.p2p;

public class DeviceInfo {
    public String devId;
    public String devName;
}

/*
 * STAND-IN for the maker's device-cloud SDK type com.arcsoft.esd.Ret_GetLBSStatusList: one phone's
 * location-based switching entry for a camera.
 */
package com.arcsoft.esd;

public class Ret_GetLBSStatusList {
    /** The camera. */
    public String deviceId;
    /** The phone. */
    public String clientDevId;
    public String clientDevName;
    /** What the entry switches: "1" camera on/off, "2" cloud recording, "3" alerts. */
    public String LBSTypes;
    public int status;
    public boolean enable;
}

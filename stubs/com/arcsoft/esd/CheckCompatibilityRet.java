/*
 * STAND-IN for the maker's device-cloud SDK type com.arcsoft.esd.CheckCompatibilityRet: whether this
 * app version still works with the account's cameras.
 */
package com.arcsoft.esd;

public class CheckCompatibilityRet {
    /** 0 when the check worked. */
    public int failFlag;
    /** 0 update needed, 1 a newer one offered, 2 this is the newest. */
    public int clientNewest;
    /** 0 none, 1 offered, 2 forced. */
    public int updateType;
    public String version;
    public String url;
    public int urlType;
    public String checksum;
    public CheckCameraInfo[] currentCameras;
    public CheckCameraInfo[] newestCameras;
}

/*
 * STAND-IN for the maker's device-cloud SDK type com.arcsoft.esd.CheckCameraRet: a camera's firmware
 * check result.
 */
package com.arcsoft.esd;

public class CheckCameraRet {
    /** 0 when the check worked. */
    public int iFailFlag;
    /** The camera's source id. */
    public String sDeviceID;
    /** 0 no update, 1 firmware and app, 2 app only. */
    public int iUpdateType;
    public boolean bForceUpdate;
    /** The offered version, where to get it, its checksum. */
    public String sVersion;
    public String sUrl;
    public int iUrlType;
    public String sChecksum;
    /** Firmware and embedded app now on the camera. */
    public String sCurrentVersion;
    public String sAppVersion;
}

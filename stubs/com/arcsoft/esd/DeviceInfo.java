/*
 * STAND-IN for the maker's device-cloud SDK type com.arcsoft.esd.DeviceInfo: one camera of the
 * account as the device cloud lists it.
 */
package com.arcsoft.esd;

public class DeviceInfo {
    /** The camera's source id ("xxxxS_" and its hardware id). */
    public String sDeviceID;
    /** The hardware id (MAC address). */
    public String sDid;
    public String sDeviceName;
    /** The camera's feature text. */
    public String sComment;
    public String sModel;
    public String sFirmware;
    public String sThumbnail;
    /** 1 online, 0 offline. */
    public int iOnline;
    /** Camera state: 1 turned on, 4 turned off. */
    public int iCameraStatus;
    public int iOrder;
    /** 0 own camera, 1 shared with this account, 2 public camera. */
    public int iShareType;
    /** The camera's time zone as the cloud keeps it. */
    public String sTimeZone;
    /** The cloud server the camera's files are on. */
    public String sServer;
    /** When the camera was added, epoch seconds as text. */
    public String sAddTime;
    public String sShareKey;
    /** The cloud recording plan: id, name, state, period and the cloud's clock (epoch seconds as text). */
    public int iServiceID;
    public String sServiceName;
    public int iStatus;
    /** Days the plan keeps recordings, 0 no plan. */
    public int iServiceDays;
    public String sStartTime;
    public String sEndTime;
    public String sSysTime;
    public int iAutoPayment;
    public int iStandby;
}

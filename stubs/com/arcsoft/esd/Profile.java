/*
 * STAND-IN for the maker's device-cloud SDK type com.arcsoft.esd.Profile: a camera's settings as the
 * device cloud keeps them. The comment of each field names its setting id (the sub id of camera
 * command 1793) where it has one.
 */
package com.arcsoft.esd;

public class Profile {
    /** One schedule of the camera. */
    public static class Schedule {
        public ValueInfo[] valueList;
    }

    public boolean bImage;                 // 19
    public boolean bMotionDetection;       // 2
    public boolean bSoundDetection;        // 28
    public boolean bFaceDetection;         // 66
    public boolean bPhoneNotification;
    public boolean bEmailNotification;
    public int iNotificationInterval;      // 67
    public int iVolumeMute;                // 37
    /** 1 turned on, 4 turned off. */
    public int iStatus;
    public int iNightVision;               // 21
    public int iNightVisionSensitivity_Open;
    public int iNightVisionSensitivity_Close;
    public int iNightVisionSensitivity_Level;
    public int iCameraImageRotate;         // 23
    public int iFisheyeInstallPos;         // 59
    public int iViewTimeline;              // 84
    public int iHDVideo;                   // 30
    public int iCloudRecord;               // 64
    public int iAntiFlicker;               // 36
    public int iMotionSensitivity;
    public int iMotionSensLevel;
    public int iSoundSensitivity;
    public int iSoundSensLevel;
    public String sTimeZone;               // 18
    public String sWifiNetWork;
    public String sDeviceId;
    public String sMacAddress;
    public String sTitle;                  // 1
    public String sVideoQuality;           // 57
    public String sImageTimingLevel;
    public Support cSupport;
    public SdCard cSDCard;                 // 97
    public DeviceLensPTZ cDeviceLensPTZ;   // 68
    public Schedule cScheduleTurnOff;      // 26
    public Schedule cScheduleNotSendAlerts; // 35
    public Schedule cScheduleMute;         // 55
    public Schedule cScheduleCloudRecord;  // 65
}

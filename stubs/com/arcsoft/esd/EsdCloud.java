/*
 * STAND-IN for the maker's device-cloud service (the "esd" SDK) that PurchaseManager talks to: the
 * account's cameras, their commands and settings profile, sharing, location switching, scenes,
 * alert mail settings, promotions and (billing) purchases. Its state lives in standin.CloudState.
 * Each call names the account by its cloud token. Result codes: 0 done, 201 unknown token, -1
 * unknown camera, camera of another account or camera offline, -2 command or value the camera
 * does not know. Billing answers "nothing bought" unless a test set CloudState.paid.
 */
package com.arcsoft.esd;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import standin.CloudState;

public class EsdCloud {
    private static final EsdCloud instance = new EsdCloud();

    public static EsdCloud getInstance() {
        return instance;
    }

    private static CloudState.Account account(String token) {
        return CloudState.get().findByToken(token);
    }

    private static CloudState.Camera camera(String token, String srcId) {
        return CloudState.get().camera(account(token), srcId);
    }

    /** The pictures kept for a known face. */
    public Ret_GetFaceList[] getFaceList(String cloudKey, String personId) {
        java.util.List<String> urls = CloudState.get().faces.get(personId);
        int n = urls == null ? 0 : urls.size();
        Ret_GetFaceList[] list = new Ret_GetFaceList[n];
        for (int i = 0; i < n; i++) {
            list[i] = new Ret_GetFaceList();
            list[i].picURL = urls.get(i);
        }
        return list;
    }

    /** The account's cameras in their order, or null for an unknown token. */
    public DeviceInfo[] getDeviceList(String token) {
        CloudState.Account a = account(token);
        if (a == null) {
            return null;
        }
        List<CloudState.Camera> cameras = CloudState.get().camerasOf(a);
        DeviceInfo[] list = new DeviceInfo[cameras.size()];
        for (int i = 0; i < list.length; i++) {
            list[i] = toDeviceInfo(cameras.get(i));
        }
        return list;
    }

    /** One camera of the account, or null. */
    public DeviceInfo getDeviceInfo(String token, String srcId) {
        CloudState.Camera c = camera(token, srcId);
        return c == null ? null : toDeviceInfo(c);
    }

    private static DeviceInfo toDeviceInfo(CloudState.Camera c) {
        synchronized (CloudState.get()) {
            DeviceInfo d = new DeviceInfo();
            d.sDeviceID = c.srcId;
            d.sDid = c.deviceId;
            d.sDeviceName = c.name;
            d.sComment = c.comment;
            d.sModel = c.model;
            d.sFirmware = c.firmware;
            d.sThumbnail = c.thumbnail.isEmpty() ? standin.PictureServer.url(c.srcId) : c.thumbnail;
            d.iOnline = c.online ? 1 : 0;
            d.iCameraStatus = c.status;
            d.iOrder = c.order;
            d.iShareType = c.shareType;
            d.sTimeZone = c.settings.containsKey(18) ? String.valueOf(c.settings.get(18)) : "";
            d.sServer = c.server.isEmpty() ? standin.PictureServer.root() : c.server;
            d.sAddTime = String.valueOf(c.addTime);
            d.iServiceDays = c.serviceDays;
            d.sShareKey = c.shareKey;
            d.iServiceID = c.serviceId;
            d.sServiceName = c.serviceName;
            d.iStatus = c.serviceStatus;
            d.sStartTime = String.valueOf(c.serviceStart);
            d.sEndTime = String.valueOf(c.serviceEnd);
            d.sSysTime = String.valueOf(System.currentTimeMillis() / 1000);
            d.iAutoPayment = c.autoPayment;
            d.iStandby = c.standby;
            return d;
        }
    }

    /**
     * Firmware check of the account's cameras (all of them when srcIds is null): an update is
     * offered when the data file names a newer firmware for the camera's model.
     */
    public CheckCameraRet[] checkCamera(String token, String[] srcIds) {
        CloudState.Account a = account(token);
        if (a == null) {
            return null;
        }
        List<CheckCameraRet> out = new ArrayList<>();
        synchronized (CloudState.get()) {
            for (CloudState.Camera c : CloudState.get().camerasOf(a)) {
                boolean asked = srcIds == null;
                for (int i = 0; srcIds != null && i < srcIds.length; i++) {
                    asked |= c.srcId.equalsIgnoreCase(srcIds[i]);
                }
                if (!asked) {
                    continue;
                }
                CheckCameraRet r = new CheckCameraRet();
                r.sDeviceID = c.srcId;
                r.sCurrentVersion = c.firmware;
                r.sAppVersion = c.firmware;
                String newest = CloudState.get().newestFirmware.get(c.model);
                if (newest != null && newest.compareTo(c.firmware) > 0) {
                    r.iUpdateType = 1;
                    r.sVersion = newest;
                    r.sUrl = "";
                    r.sChecksum = "";
                } else {
                    r.sVersion = c.firmware;
                }
                out.add(r);
            }
        }
        return out.toArray(new CheckCameraRet[0]);
    }

    /**
     * App version check: the app may go on with version clientVersion (failFlag 0) and an update
     * is offered (updateType 1, or 2 when it must be installed) when the data file names a newer
     * app version ("client"). null for an unknown token.
     */
    public CheckCompatibilityRet checkCompatibility(String token, String clientVersion, String[] srcIds) {
        if (account(token) == null) {
            return null;
        }
        CloudState s = CloudState.get();
        CheckCompatibilityRet r = new CheckCompatibilityRet();
        synchronized (s) {
            boolean newer = !s.newestClient.isEmpty()
                    && (clientVersion == null || s.newestClient.compareTo(clientVersion) > 0);
            r.clientNewest = newer ? (s.clientForced ? 0 : 1) : 2;
            r.updateType = newer ? (s.clientForced ? 2 : 1) : 0;
            r.version = newer ? s.newestClient : clientVersion;
            r.url = newer ? s.clientUrl : "";
            r.urlType = 1;
            r.checksum = "";
            // each camera in turn; a forced newer app is needed for every one of them
            r.currentCameras = new CheckCameraInfo[srcIds == null ? 0 : srcIds.length];
            for (int i = 0; i < r.currentCameras.length; i++) {
                r.currentCameras[i] = new CheckCameraInfo();
                r.currentCameras[i].iType = newer && s.clientForced ? 0 : 1;
            }
            r.newestCameras = r.currentCameras;
        }
        return r;
    }

    /**
     * The account's emergency contacts as JSON text: [{"name", "number", "default"}, ...]; null for
     * an unknown token.
     */
    public String getContactList(String token) {
        CloudState.Account a = account(token);
        if (a == null) {
            return null;
        }
        synchronized (CloudState.get()) {
            return new JSONArray(a.contacts).toString();
        }
    }

    /** Sends a command to the camera (see CloudState.command). */
    public int sendCommand(String token, String srcId, int command, int sub, Object value) {
        if (account(token) == null) {
            return 201;
        }
        CloudState.Camera c = camera(token, srcId);
        return CloudState.get().command(c, command, sub, normalize(c, command, sub, value));
    }

    /**
     * A setting value in the form the camera keeps it: a PTZ position keeps the return settings
     * it had, and schedules given as JSON become ValueInfo[].
     */
    public static Object normalize(CloudState.Camera c, int command, int sub, Object value) {
        if (command != 1793 || c == null) {
            return value;
        }
        if (sub == 68 && value instanceof JSONArray) {
            DeviceLensPTZ ptz = new DeviceLensPTZ();
            ptz.pan = ((JSONArray) value).optInt(0);
            ptz.tilt = ((JSONArray) value).optInt(1);
            value = ptz;
        } else if (sub == 68 && value instanceof JSONObject) {
            JSONObject o = (JSONObject) value;
            DeviceLensPTZ ptz = new DeviceLensPTZ();
            ptz.pan = o.optInt("pan");
            ptz.tilt = o.optInt("tilt");
            ptz.zoom = o.optInt("zoom");
            ptz.time = o.optInt("time");
            ptz.status = o.optBoolean("status");
            value = ptz;
        } else if (sub == 97 && value instanceof JSONObject) {
            SdCard sd = new SdCard();
            sd.recordModel = ((JSONObject) value).optInt("recordModel");
            sd.status = ((JSONObject) value).optInt("status");
            return sd;
        }
        if (sub == 68 && value instanceof DeviceLensPTZ) {
            Object old = c.settings.get(68);
            DeviceLensPTZ ptz = (DeviceLensPTZ) value;
            if (old instanceof DeviceLensPTZ && ptz.time == 0 && !ptz.status) {
                ptz.time = ((DeviceLensPTZ) old).time;
                ptz.status = ((DeviceLensPTZ) old).status;
            }
            return ptz;
        }
        if (value instanceof JSONArray && (sub == 26 || sub == 35 || sub == 55 || sub == 65)) {
            JSONArray list = (JSONArray) value;
            ValueInfo[] out = new ValueInfo[list.length()];
            for (int i = 0; i < out.length; i++) {
                JSONObject o = list.optJSONObject(i);
                out[i] = new ValueInfo();
                if (o != null) {
                    out[i].bStatus = o.optBoolean("bStatus");
                    out[i].iStartTime = o.optInt("iStartTime");
                    out[i].iEndTime = o.optInt("iEndTime");
                    out[i].iRepeat = o.optInt("iRepeat");
                    out[i].iType = o.optInt("iType");
                }
            }
            return out;
        }
        return value;
    }

    private static boolean bool(CloudState.Camera c, int id, boolean def) {
        Object v = c.settings.get(id);
        return v == null ? def : CloudState.toInt(v) == 1;
    }

    private static int integer(CloudState.Camera c, int id, int def) {
        Object v = c.settings.get(id);
        return v == null ? def : CloudState.toInt(v);
    }

    private static String text(CloudState.Camera c, int id, String def) {
        Object v = c.settings.get(id);
        return v == null ? def : String.valueOf(v);
    }

    private static Profile.Schedule schedule(CloudState.Camera c, int id) {
        Profile.Schedule s = new Profile.Schedule();
        Object v = c.settings.get(id);
        s.valueList = v instanceof ValueInfo[] ? (ValueInfo[]) v : new ValueInfo[0];
        return s;
    }

    /**
     * The camera's settings profile, or null. Settings never set have the values of a new camera.
     * Settings with ids 1000 and up are the profile fields that have no command id; only the
     * data file sets them, and updateProfile the sensitivities (1004..1007).
     */
    public Profile getProfile(String token, String srcId) {
        CloudState.Camera c = camera(token, srcId);
        if (c == null) {
            return null;
        }
        synchronized (CloudState.get()) {
            Profile p = new Profile();
            p.bImage = bool(c, 19, false);
            p.bMotionDetection = bool(c, 2, true);
            p.bSoundDetection = bool(c, 28, false);
            p.bFaceDetection = bool(c, 66, false);
            p.bPhoneNotification = bool(c, 1000, true);
            p.bEmailNotification = c.emailAlert;
            p.iNotificationInterval = integer(c, 67, 30);
            p.iVolumeMute = integer(c, 37, 0);
            p.iStatus = c.status;
            p.iNightVision = integer(c, 21, 0);
            p.iNightVisionSensitivity_Open = integer(c, 1001, 0);
            p.iNightVisionSensitivity_Close = integer(c, 1002, 0);
            p.iNightVisionSensitivity_Level = integer(c, 1003, 0);
            p.iCameraImageRotate = integer(c, 23, 0) == 1 || integer(c, 23, 0) == 180 ? 180 : 0;
            p.iFisheyeInstallPos = integer(c, 59, 0);
            p.iViewTimeline = integer(c, 84, 0);
            p.iHDVideo = integer(c, 30, 1);
            p.iCloudRecord = integer(c, 64, 1);
            p.iAntiFlicker = integer(c, 36, 0);
            p.iMotionSensitivity = integer(c, 1004, 100);
            p.iMotionSensLevel = integer(c, 1005, 2);
            p.iSoundSensitivity = integer(c, 1006, 50);
            p.iSoundSensLevel = integer(c, 1007, 2);
            p.sTimeZone = text(c, 18, "");
            p.sWifiNetWork = text(c, 1008, "");
            p.sDeviceId = c.deviceId;
            p.sMacAddress = c.deviceId;
            p.sTitle = c.name;
            p.sVideoQuality = text(c, 57, "2");
            p.sImageTimingLevel = text(c, 1009, "");
            p.cSupport = new Support();
            Object sd = c.settings.get(97);
            p.cSDCard = new SdCard();
            if (sd instanceof SdCard) {
                p.cSDCard.recordModel = ((SdCard) sd).recordModel;
                p.cSDCard.status = ((SdCard) sd).status;
            } else if (sd != null) {
                p.cSDCard.recordModel = CloudState.toInt(sd);
            }
            Object ptz = c.settings.get(68);
            p.cDeviceLensPTZ = ptz instanceof DeviceLensPTZ ? (DeviceLensPTZ) ptz : new DeviceLensPTZ();
            p.cScheduleTurnOff = schedule(c, 26);
            p.cScheduleNotSendAlerts = schedule(c, 35);
            p.cScheduleMute = schedule(c, 55);
            p.cScheduleCloudRecord = schedule(c, 65);
            return p;
        }
    }

    /** Copies the named fields (setting ids) of the profile to the camera. */
    public int updateProfile(String token, String srcId, Profile p, int[] fields) {
        if (account(token) == null) {
            return 201;
        }
        CloudState.Camera c = camera(token, srcId);
        if (c == null || p == null || fields == null) {
            return -1;
        }
        for (int id : fields) {
            Object value;
            switch (id) {
                case 59: value = p.iFisheyeInstallPos; break;
                case 84: value = p.iViewTimeline; break;
                case 21: value = p.iNightVision; break;
                case 23: value = p.iCameraImageRotate; break;
                case 30: value = p.iHDVideo; break;
                case 36: value = p.iAntiFlicker; break;
                case 37: value = p.iVolumeMute; break;
                case 64: value = p.iCloudRecord; break;
                case 67: value = p.iNotificationInterval; break;
                case 2: value = p.bMotionDetection; break;
                case 28: value = p.bSoundDetection; break;
                case 66: value = p.bFaceDetection; break;
                case 18: value = p.sTimeZone; break;
                case 1: value = p.sTitle; break;
                case 57: value = p.sVideoQuality; break;
                case 1004: value = p.iMotionSensitivity; break;
                case 1005: value = p.iMotionSensLevel; break;
                case 1006: value = p.iSoundSensitivity; break;
                case 1007: value = p.iSoundSensLevel; break;
                default: return -2;
            }
            int code = CloudState.get().command(c, 1793, id, value);
            if (code != 0) {
                return code;
            }
        }
        return 0;
    }

    /** Shares the camera (state 1) or stops sharing it (0). */
    public int setShareState(String token, String srcId, String shareKey, int state) {
        CloudState.Camera c = camera(token, srcId);
        if (c == null) {
            return account(token) == null ? 201 : -1;
        }
        synchronized (CloudState.get()) {
            c.shareState = state;
            c.shareKey = state == 1 ? (shareKey == null || shareKey.isEmpty() ? CloudState.get().newToken() : shareKey) : "";
        }
        return 0;
    }

    public Ret_ShareDevice queryShareDevice(String token, String srcId) {
        CloudState.Camera c = camera(token, srcId);
        Ret_ShareDevice r = new Ret_ShareDevice();
        if (c == null) {
            r.ret = account(token) == null ? 201 : -1;
            return r;
        }
        r.shareState = c.shareState;
        r.shareKey = c.shareKey;
        return r;
    }

    /** Removes the camera from the account; its recorded video stays only when asked. */
    public int unregisterDevice(String token, String deviceKey, String srcId, boolean keepVideo) {
        CloudState.Camera c = camera(token, srcId);
        if (c == null) {
            return account(token) == null ? 201 : -1;
        }
        synchronized (CloudState.get()) {
            c.owner = "";
            if (!keepVideo) {
                c.sections.clear();
                c.events.clear();
            }
            for (CloudState.Scene s : account(token).scenes) {
                s.devices.remove(c.srcId);
            }
        }
        return 0;
    }

    /**
     * Binds a known camera to the account under a name; type 5 is a camera someone shared with
     * this account (it stays its owner's), which shows in the list again.
     */
    public int addDevice(String token, String srcId, String name, int type) {
        CloudState.Account a = account(token);
        if (a == null) {
            return 201;
        }
        CloudState.Camera c = CloudState.get().camera(srcId);
        if (c == null || (!c.owner.isEmpty() && !c.owner.equals(a.userId) && type != 5)) {
            return -1;
        }
        if (type != 5 || c.owner.isEmpty()) {
            CloudState.get().addCamera(a, c.srcId, c.deviceId, name == null || name.isEmpty() ? c.name : name);
        }
        return 0;
    }

    private static Ret_GetLBSStatusList toLbs(CloudState.Camera c, CloudState.Lbs l) {
        Ret_GetLBSStatusList r = new Ret_GetLBSStatusList();
        r.deviceId = c.srcId;
        r.clientDevId = l.clientDevId;
        r.clientDevName = l.clientDevName;
        r.LBSTypes = String.valueOf(l.types);
        r.status = l.status;
        r.enable = l.enable;
        return r;
    }

    /** The camera's location entries: of one phone, or of all phones when clientDevId is null. */
    public Ret_GetLBSStatusList[] getLBSStatusList(String token, String srcId, String clientDevId) {
        CloudState.Camera c = camera(token, srcId);
        if (c == null) {
            return null;
        }
        synchronized (CloudState.get()) {
            List<Ret_GetLBSStatusList> out = new ArrayList<>();
            for (CloudState.Lbs l : c.lbs) {
                if (clientDevId == null || clientDevId.equalsIgnoreCase(l.clientDevId)) {
                    out.add(toLbs(c, l));
                }
            }
            return out.toArray(new Ret_GetLBSStatusList[0]);
        }
    }

    private static CloudState.Lbs lbs(CloudState.Camera c, String clientDevId, boolean create) {
        for (CloudState.Lbs l : c.lbs) {
            if (l.clientDevId.equalsIgnoreCase(clientDevId)) {
                return l;
            }
        }
        if (!create) {
            return null;
        }
        CloudState.Lbs l = new CloudState.Lbs();
        l.clientDevId = clientDevId;
        c.lbs.add(l);
        return l;
    }

    /** Turns a phone's location entry on or off (making it when turned on). */
    public int enableLBSStatus(String token, String srcId, String clientDevId, String name, int types, boolean enable) {
        CloudState.Camera c = camera(token, srcId);
        if (c == null || clientDevId == null) {
            return account(token) == null ? 201 : -1;
        }
        synchronized (CloudState.get()) {
            CloudState.Lbs l = lbs(c, clientDevId, enable);
            if (l == null) {
                return -1;
            }
            l.clientDevName = name;
            l.types = types;
            l.enable = enable;
        }
        return 0;
    }

    /** Sets which location events a phone's entry switches on. */
    public int updateLBSStatus(String token, String srcId, String clientDevId, String name, int types) {
        CloudState.Camera c = camera(token, srcId);
        if (c == null || clientDevId == null) {
            return account(token) == null ? 201 : -1;
        }
        synchronized (CloudState.get()) {
            CloudState.Lbs l = lbs(c, clientDevId, false);
            if (l == null) {
                return -1;
            }
            l.clientDevName = name;
            l.types = types;
        }
        return 0;
    }

    /** Billing: what was bought for the plan; nothing unless a test set CloudState.paid. */
    public ServicePurInfo getServicePurInfo(String token, String did, int serviceId) {
        CloudState.Camera c = camera(token, did);
        if (c == null) {
            return null;
        }
        ServicePurInfo info = new ServicePurInfo();
        info.iServiceID = serviceId;
        if (CloudState.get().paid) {
            info.iPurchaseType = 2;
            info.sStartTime = String.valueOf(c.serviceStart);
            info.sEndTime = String.valueOf(c.serviceEnd);
        }
        return info;
    }

    /** Billing: brings the store's purchases to the camera; -1 when nothing was bought. */
    public int syncPurchase(String token, String srcId) {
        CloudState.Camera c = camera(token, srcId);
        if (c == null) {
            return account(token) == null ? 201 : -1;
        }
        return CloudState.get().paid ? 0 : -1;
    }

    /** The running and past promotions. */
    public Ret_GetActivityList getActivityList(String token) {
        if (account(token) == null) {
            return null;
        }
        Ret_GetActivityList r = new Ret_GetActivityList();
        synchronized (CloudState.get()) {
            List<CloudState.Campaign> list = CloudState.get().campaigns;
            r.activityList = new ActivityInfo[list.size()];
            for (int i = 0; i < r.activityList.length; i++) {
                CloudState.Campaign p = list.get(i);
                ActivityInfo a = new ActivityInfo();
                a.iStatus = p.status;
                a.sActivityName = p.name;
                a.sDescription = p.description;
                a.sActivityUrl = p.url;
                a.sPicUrl = p.picUrl;
                r.activityList[i] = a;
            }
        }
        return r;
    }

    public Ret_GetSceneList[] getSceneList(String token) {
        CloudState.Account a = account(token);
        if (a == null) {
            return null;
        }
        synchronized (CloudState.get()) {
            List<CloudState.Scene> scenes = CloudState.get().scenesOf(a);
            Ret_GetSceneList[] out = new Ret_GetSceneList[scenes.size()];
            for (int i = 0; i < out.length; i++) {
                out[i] = new Ret_GetSceneList();
                out[i].uuid = scenes.get(i).uuid;
                out[i].name = scenes.get(i).name;
                out[i].devices = scenes.get(i).devices.toArray(new String[0]);
            }
            return out;
        }
    }

    /** Takes the device out of the account's scenes. */
    public int deleteSceneDevice(String token, String srcId) {
        CloudState.Account a = account(token);
        if (a == null) {
            return 201;
        }
        boolean removed = false;
        synchronized (CloudState.get()) {
            for (CloudState.Scene s : CloudState.get().scenesOf(a)) {
                removed |= s.devices.remove(srcId);
            }
        }
        return removed ? 0 : -1;
    }

    /** 1 when alert mails are on for the camera, 0 when off, -1 for an unknown camera. */
    public int getEmailAlert(String token, String srcId) {
        CloudState.Camera c = camera(token, srcId);
        return c == null ? -1 : c.emailAlert ? 1 : 0;
    }

    public int setEmailAlert(String token, String srcId, boolean enabled) {
        CloudState.Camera c = camera(token, srcId);
        if (c == null) {
            return account(token) == null ? 201 : -1;
        }
        c.emailAlert = enabled;
        return 0;
    }

    /** The addresses alert mails go to, or null for an unknown camera. */
    public String[] getEmails(String token, String srcId) {
        CloudState.Camera c = camera(token, srcId);
        if (c == null) {
            return null;
        }
        synchronized (CloudState.get()) {
            if (c.emails.isEmpty()) {
                CloudState.Account a = account(token);
                return a.email.isEmpty() ? new String[0] : new String[] {a.email};
            }
            return c.emails.toArray(new String[0]);
        }
    }

    /** The camera's alert subscription bits (bit 5: alert mails), or -1 for an unknown camera. */
    public int getSubscribeFlags(String token, String srcId) {
        CloudState.Camera c = camera(token, srcId);
        return c == null ? -1 : c.emailAlert ? 1 << 5 : 0;
    }

    /** How many alerts (events) the camera has, or -1 for an unknown camera. */
    public int getAlertCount(String token, String srcId) {
        CloudState.Camera c = camera(token, srcId);
        return c == null ? -1 : c.events.size();
    }
}

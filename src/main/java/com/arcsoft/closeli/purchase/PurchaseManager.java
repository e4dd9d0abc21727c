package com.arcsoft.closeli.purchase;

import android.os.Handler;
import android.os.Looper;

import com.arcsoft.closeli.Logger;
import com.arcsoft.closeli.data.CampaignInfo;
import com.arcsoft.closeli.data.PtzPosition;
import com.arcsoft.closeli.scene.SceneItem;
import com.arcsoft.closeli.task.CloudAccountManager;
import com.arcsoft.closeli.xmpp.ScheduleInfo;
import com.arcsoft.esd.ActivityInfo;
import com.arcsoft.esd.DeviceInfo;
import com.arcsoft.esd.DeviceLensPTZ;
import com.arcsoft.esd.EsdCloud;
import com.arcsoft.esd.Profile;
import com.arcsoft.esd.Ret_GetActivityList;
import com.arcsoft.esd.Ret_GetFaceList;
import com.arcsoft.esd.Ret_GetLBSStatusList;
import com.arcsoft.esd.Ret_GetSceneList;
import com.arcsoft.esd.Ret_ShareDevice;
import com.arcsoft.esd.ServicePurInfo;
import com.arcsoft.esd.ValueInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The device cloud: the account's cameras, their settings and what they saw. Calls that return a
 * value block (run them off the main thread); sendCommand runs in the background and reports to
 * its PurchaseCallback on the main thread. The account is the one signed in to the cloud
 * (CloudAccountManager's token). Result codes: 0 done, 201 the sign-in is no longer valid, -1
 * camera unknown to the account or offline, -2 command or value unknown to the camera.
 */
public class PurchaseManager {
    private static final ExecutorService worker = Executors.newSingleThreadExecutor();
    /** The last camera list the cloud gave, by source id. */
    private static LinkedHashMap<String, DeviceInfo> devices;

    private static String token() {
        return CloudAccountManager.getToken();
    }

    /** The pictures of one known face. */
    public static Ret_GetFaceList[] getFaceList(String cloudKey, String personId) {
        return EsdCloud.getInstance().getFaceList(cloudKey, personId);
    }

    /**
     * The account's cameras by source id, in the account's order; asks the cloud when refresh is
     * set or nothing was fetched yet. Null when the cloud gave no list.
     */
    public static synchronized LinkedHashMap<String, DeviceInfo> getDeviceList(boolean refresh) {
        if (refresh || devices == null) {
            DeviceInfo[] list = EsdCloud.getInstance().getDeviceList(token());
            if (list == null) {
                return null;
            }
            devices = new LinkedHashMap<String, DeviceInfo>();
            for (DeviceInfo d : list) {
                devices.put(d.sDeviceID, d);
            }
        }
        return new LinkedHashMap<String, DeviceInfo>(devices);
    }

    /** One camera's entry (by source or hardware id), from the cloud when refresh is set. */
    public static DeviceInfo requestCameraInfo(String id, boolean refresh) {
        if (!refresh) {
            LinkedHashMap<String, DeviceInfo> list = getDeviceList(false);
            for (DeviceInfo d : list == null ? new ArrayList<DeviceInfo>() : list.values()) {
                if (d.sDeviceID.equalsIgnoreCase(id) || d.sDid.equalsIgnoreCase(id)) {
                    return d;
                }
            }
        }
        return EsdCloud.getInstance().getDeviceInfo(token(), id);
    }

    /** A value in the form the cloud takes: schedules as ValueInfo[], a lens move as DeviceLensPTZ. */
    private static Object toCloudValue(Object value) {
        if (value instanceof List) {
            List<?> list = (List<?>) value;
            ValueInfo[] out = new ValueInfo[list.size()];
            for (int i = 0; i < out.length; i++) {
                Object item = list.get(i);
                if (!(item instanceof ScheduleInfo)) {
                    return value;
                }
                out[i] = ((ScheduleInfo) item).toValueInfo();
            }
            return out;
        }
        if (value instanceof PtzPosition) {
            DeviceLensPTZ ptz = new DeviceLensPTZ();
            ptz.pan = ((PtzPosition) value).pan;
            ptz.tilt = ((PtzPosition) value).tilt;
            return ptz;
        }
        return value;
    }

    /**
     * Sends a command to the camera through the cloud: 1815 turns it on (value 1) or off (4), 1793
     * sets setting subCommand to the value, 1824 sets the time zone (sub 1) or name (sub 2).
     */
    public static void sendCommand(final String srcId, final int command, final int subCommand, final Object value,
            final PurchaseCallback callback) {
        final String token = token();
        worker.execute(new Runnable() {
            @Override
            public void run() {
                final int result = EsdCloud.getInstance().sendCommand(token, srcId, command, subCommand, toCloudValue(value));
                Logger.log("PurchaseManager", String.format("command %s %d/%d -> %d", srcId, command, subCommand, result));
                if (callback != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(srcId, command, subCommand, value, result);
                        }
                    });
                }
            }
        });
    }

    /** Sets setting subCommand of the camera to the value (command 1793). */
    public static void sendCommand(String srcId, int subCommand, Object value, PurchaseCallback callback) {
        sendCommand(srcId, 1793, subCommand, value, callback);
    }

    /** The camera's settings; key is the camera's access key (the cloud goes by the sign-in). */
    public static Profile getProfile(String srcId, String key) {
        return EsdCloud.getInstance().getProfile(token(), srcId);
    }

    /** Saves the named fields (setting ids) of the profile; the result code. */
    public static Integer updateProfile(String srcId, Profile profile, int[] fields) {
        return EsdCloud.getInstance().updateProfile(token(), srcId, profile, fields);
    }

    /** Shares the camera (state 1) or stops sharing it (0). */
    public static Boolean setShareState(String srcId, String shareKey, int state) {
        return EsdCloud.getInstance().setShareState(token(), srcId, shareKey, state) == 0;
    }

    public static Ret_ShareDevice queryShareDevice(String srcId) {
        return EsdCloud.getInstance().queryShareDevice(token(), srcId);
    }

    /** Removes the camera from the account, keeping its cloud video when asked. */
    public static Boolean unregisterDevice(String deviceKey, String srcId, boolean keepCloudVideo) {
        return EsdCloud.getInstance().unregisterDevice(token(), deviceKey, srcId, keepCloudVideo) == 0;
    }

    /** Adds a camera to the account's list under a name; type 5 is a camera shared with it. */
    public static boolean addCamera(String srcId, String name, int type) {
        return EsdCloud.getInstance().addDevice(token(), srcId, name, type) == 0;
    }

    /** The camera's location entries: of one phone, or of all when clientDevId is null. */
    public static Ret_GetLBSStatusList[] getLbsStatusList(String srcId, String clientDevId) {
        return EsdCloud.getInstance().getLBSStatusList(token(), srcId, clientDevId);
    }

    /** Turns a phone's location entry for the camera on or off; the result code. */
    public static int enableLbsStatus(String srcId, String clientDevId, String name, String types, boolean enable) {
        return EsdCloud.getInstance().enableLBSStatus(token(), srcId, clientDevId, name, Integer.parseInt(types), enable);
    }

    /** Sets which location events of a phone switch the camera; the result code. */
    public static int updateLbsStatus(String srcId, String clientDevId, String name, String types) {
        return EsdCloud.getInstance().updateLBSStatus(token(), srcId, clientDevId, name, Integer.parseInt(types));
    }

    /** Billing: what was bought for the camera's plan (nothing, unless paid for). */
    public static ServicePurInfo getServicePurInfo(String did, int serviceId) {
        return EsdCloud.getInstance().getServicePurInfo(token(), did, serviceId);
    }

    /** Billing: brings store purchases to the camera; 0 done, non-zero when nothing was bought. */
    public static int syncPurchase(String srcId) {
        return EsdCloud.getInstance().syncPurchase(token(), srcId);
    }

    /** The running promotion that has a banner, or null. */
    public static CampaignInfo getCampaignInfo() {
        Ret_GetActivityList list = EsdCloud.getInstance().getActivityList(token());
        if (list != null && list.activityList != null) {
            for (ActivityInfo a : list.activityList) {
                if (a.iStatus == 0 && a.sPicUrl != null && !a.sPicUrl.isEmpty()) {
                    return new CampaignInfo(a.sActivityName, a.sPicUrl, a.sActivityUrl);
                }
            }
        }
        return null;
    }

    /** The account's scenes, or null when the cloud gave none. */
    public static List<SceneItem> getSceneList() {
        Ret_GetSceneList[] list = EsdCloud.getInstance().getSceneList(token());
        if (list == null) {
            return null;
        }
        List<SceneItem> out = new ArrayList<SceneItem>();
        for (Ret_GetSceneList s : list) {
            SceneItem item = new SceneItem();
            item.uuid = s.uuid;
            item.name = s.name;
            item.devices = s.devices;
            out.add(item);
        }
        return out;
    }

    /** Takes the device out of the account's scenes; the result code. */
    public static int deleteSceneDevice(String token, String srcId) {
        return EsdCloud.getInstance().deleteSceneDevice(token, srcId);
    }

    /** Forgets the cached camera list (when the main screen goes away). */
    public static synchronized void release() {
        devices = null;
    }
}

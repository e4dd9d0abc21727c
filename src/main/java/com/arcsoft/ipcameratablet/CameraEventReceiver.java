/*
 * Turns broadcast intents into changes on the tablet main page. It picks a branch by matching the
 * action string, ignoring case, and most branches read their extras, find the camera by its source
 * id through page.findCameraInfo, change that CameraInfo and then refresh the page's list.
 * Thumbnail results are posted to the page's UI handler as a ThumbnailRunnable instead of being
 * applied here. Login results can start a new login, and the add branch builds a camera, registers
 * it and queries its status. An action that matches no branch has no effect.
 */
package com.arcsoft.ipcameratablet;

import java.util.Collections;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.arcsoft.closeli.DeviceNotice;
import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.Logger;
import com.arcsoft.closeli.MainPhonePage;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.events.P2pManager;
import com.arcsoft.closeli.service.CloseliService;
import com.arcsoft.closeli.update.CameraListUpdater;
import com.arcsoft.closeli.utils.BillingUtil;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.utils.TimeFormatter;
import com.arcsoft.closeli.utils.TimeZoneUtils;
import com.privarex.ipc.R;

import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

class CameraEventReceiver extends BroadcastReceiver {
    /**
     * Page whose camera list, holders, handler, notification queue and session fields are read and
     * changed by the branches below.
     */
    final MainTabletPage page;

    CameraEventReceiver(MainTabletPage page) {
        super();
        this.page = page;
    }

    @Override
    public void onReceive(Context activity, Intent intent) {
        String action = intent.getAction();
        // TextUtils.isEmpty covers both null and "", so every equalsIgnoreCase call below runs on
        // a non-null action.
        if (TextUtils.isEmpty(action)) {
            return;
        }
        if (action.equalsIgnoreCase("com.privarex.ipc.SetDeviceName")) {
            String sid = (String) intent.getCharSequenceExtra("com.privarex.ipc.src");
            String name = (String) intent.getCharSequenceExtra("com.privarex.ipc.devicename");
            // A rename needs both the id and the new name, and a rename for an id the page does
            // not know is dropped after the lookup.
            if (sid == null || name == null) {
                return;
            }
            CameraInfo camerainfo = page.findCameraInfo(sid);
            if (camerainfo != null) {
                camerainfo.setName(name);
                page.refreshCameraList();
            }
        } else if (action.equalsIgnoreCase("com.privarex.ipc.GetDevicePreview")) {
            boolean res = intent.getBooleanExtra("com.privarex.ipc.OperationResult", false);
            // Only successful previews go on, and fromCache is false when the extra is absent; the
            // work runs later on the UI handler's thread, not inside onReceive.
            if (res) {
                String path = (String) intent.getCharSequenceExtra("com.privarex.ipc.path");
                String sid = (String) intent.getCharSequenceExtra("com.privarex.ipc.src");
                boolean fromCache = intent.getBooleanExtra("com.privarex.ipc.thumbnailcache", false);
                page.uiHandler.post(new ThumbnailRunnable(this, path, sid, fromCache));
            }
        } else if (action.equalsIgnoreCase("com.privarex.ipc.DeleteCamera")) {
            String sid = (String) intent.getCharSequenceExtra("com.privarex.ipc.src");

            String name = intent.getStringExtra("com.privarex.ipc.devicename");
            // The billing record is removed before the camera leaves the page, and the toast names
            // the camera only when the page is not in quiet mode.
            BillingUtil.removeCameraRecord(page.activity, sid);

            page.removeCamera(sid);
            if (!page.quietMode) {
                DeviceUtils.showToast(page.activity, String.format(page.getString(R.string.camera_removed_tips), name));
            }
        } else if (action.equalsIgnoreCase("com.privarex.ipc.AddCamera")) {
            boolean res = intent.getBooleanExtra("com.privarex.ipc.ConfigResult", false);
            Logger.log("MainTabletPage", "Received broadcast to add new device, result=" + res);
            if (res) {
                String sid = (String) intent.getCharSequenceExtra("com.privarex.ipc.src");
                String devicename = (String) intent.getCharSequenceExtra("com.privarex.ipc.Title");
                String did = intent.getStringExtra("com.privarex.ipc.did");
                String vendorCode = intent.getStringExtra("com.privarex.ipc.feature");
                int dvrServiceId = intent.getIntExtra("com.privarex.ipc.DvrServiceId", -1);
                String dvrServiceName = intent.getStringExtra("com.privarex.ipc.DvrServiceName");
                int dvrStatus = intent.getIntExtra("com.privarex.ipc.DvrStatus", 0);
                // For any product type other than 1, an id without the form "four word characters,
                // then S_" gets "xxxxS_" in front, so "1234567" becomes "xxxxS_1234567" while
                // "ABCDS_99" is kept as it is.
                if (AppConfig.productType.getType() != 1) {
                    Logger.log("MainTabletPage", "Received broadcast to add new device, srcId=" + sid);
                    Logger.log("MainTabletPage", "Received broadcast to add new device, not exist in p2p");
                    if (!TextUtils.isEmpty(sid) && !sid.matches("\\w{4}+S_.*")) {
                        sid = "xxxxS_" + sid;
                    }
                    Logger.log("MainTabletPage", "Received broadcast to add new device, srcId changed:" + sid);
                }
                // A camera is created only for an id of that form that the page does not already
                // hold, so a repeated add broadcast creates no duplicate.
                if (sid.matches("\\w{4}+S_.*") && page.findCameraInfo(sid) == null) {
                    Logger.log("MainTabletPage", "TestStatus not exist!");
                    CameraInfo camerainfo = new CameraInfo(page.ownerId, 1000);
                    camerainfo.setSrcId(sid);
                    camerainfo.setDeviceId(did);
                    camerainfo.setDvrServiceId(dvrServiceId);
                    camerainfo.setDvrServiceName(dvrServiceName);
                    camerainfo.setDvrStatus(dvrStatus);
                    camerainfo.setName(devicename);
                    camerainfo.setFeature(vendorCode);
                    ConcurrentHashMap<String, String> cameras = P2pManager.onlineDevices;
                    // The camera counts as online if P2pManager.onlineDevices already lists its
                    // id; otherwise it is marked offline and waiting, and CameraOnlineRunnable
                    // clears the waiting flag when the camera comes up.
                    if (cameras != null && cameras.containsKey(camerainfo.getSrcId())) {
                        camerainfo.setOnline(true);
                    } else {
                        camerainfo.setOnline(false);
                        camerainfo.setWaitingOnline(true);
                    }
                    page.cameraManager.addCamera(camerainfo);
                    // Queries the status of just this one id and reports back through the page's
                    // updateCallback.
                    CameraListUpdater.queryCameraStatus(Collections.singletonList(camerainfo.getSrcId()), page.updateCallback, true, false);
                    page.notifyCameraAdded(0, 0);
                }
            }
        } else if (action.equalsIgnoreCase("com.privarex.ipc.logincompleted")) {
            // Results are ignored once the page is stopped. A code of -20 returns to the login
            // page, 0 counts as success, and any other code, including -1 when the extra is
            // absent, starts a new login unless the ignoreresult extra is set.
            if (!page.isStopped) {
                int resultCode = intent.getIntExtra("com.privarex.ipc.resultcode", -1);
                if (resultCode == -20) {
                    MainPhonePage.quitToLoginPageWhenPasswordChanged(page.activity);
                } else if (resultCode != 0) {
                    if (!intent.getBooleanExtra("com.privarex.ipc.ignoreresult", false)) {
                        Logger.log("MainTabletPage", "p2p login failed, try to relogin: " + resultCode);
                        // For -2 the session is logged out before the new login; other failures
                        // call login directly with the page's stored credentials.
                        if (resultCode == -2) {
                            P2pManager.logout(page.activity, CloseliService.getInstance());
                        }
                        P2pManager.login(page.activity, CloseliService.getInstance(), page.token, page.ownerId, page.password, page.unifiedId);
                    } else {
                        Logger.log("MainTabletPage", "ignore p2p login result: " + resultCode);
                    }
                } else {
                    onLoginSuccess();
                }
            }
        } else if (action.equalsIgnoreCase("init.cameralist.completed")) {
            page.cameraAdapter.notifyDataSetChanged();
        } else if (action.equalsIgnoreCase("com.privarex.ipc.close.activities")) {
            // The closing flag is set before finish() so the page can tell this shutdown apart
            // from others.
            page.closing = true;
            page.activity.finish();
        } else if (action.equalsIgnoreCase("com.privarex.ipc.UpdateCameraStubStatus")) {
            String sid = intent.getStringExtra("com.privarex.ipc.src");
            int status = intent.getIntExtra("com.privarex.ipc.CameraStubStatus", -1);
            // An absent status reads as -1, so it is skipped along with any negative status and
            // any empty id.
            if (!TextUtils.isEmpty(sid) && status >= 0) {
                page.updateCameraStatus(sid, status);
            }
        } else if (action.equalsIgnoreCase("com.privarex.ipc.UpdateCameraFirmware")) {
            String sid = intent.getStringExtra("com.privarex.ipc.src");
            if (!TextUtils.isEmpty(sid)) {
                // Ids are compared ignoring case, and the loop stops at the first matching holder
                // that has new firmware it can apply, so at most one update starts per broadcast.
                for (CameraHolder holder : page.cameraHolders) {
                    if (holder.camera.getSrcId().equalsIgnoreCase(sid)
                            && holder.camera.hasNewFirmware() && holder.camera.isUpdatable()) {
                        holder.camera.startUpdate();
                        break;
                    }
                }
            }
        } else if (action.equalsIgnoreCase("com.privarex.ipc.SetDeviceTimeZone")) {
            String sid = intent.getStringExtra("com.privarex.ipc.src");
            String tz = intent.getStringExtra("com.privarex.ipc.timezone");
            // The zone is saved to the database only for a known camera, but the app-wide
            // TimeFormatter zone is set even when the id is unknown.
            if (sid != null && tz != null) {
                CameraInfo camerainfo = page.findCameraInfo(sid);
                if (camerainfo != null) {
                    camerainfo.setTimeZone(tz);
                    page.databaseManager.updateCamera(camerainfo);
                }
                TimeFormatter.setTimeZone(TimeZone.getTimeZone(TimeZoneUtils.getTimeZoneId(tz)),
                        TimeZoneUtils.getDisplayName(page.activity, TimeZoneUtils.getTimeZoneId(tz)));
            }
        } else if (action.equalsIgnoreCase("com.privarex.ipc.DeviceStatusChange")) {
            int status = intent.getIntExtra("com.privarex.ipc.DeviceCurrentStatus", -1);
            // -1 marks an absent extra; the list is refreshed only when the stored status really
            // differs.
            if (status != -1) {
                String sid = intent.getStringExtra("com.privarex.ipc.src");
                CameraInfo camInfo = page.findCameraInfo(sid);
                if (camInfo != null && camInfo.getDeviceStatus() != status) {
                    camInfo.setDeviceStatus(status);
                    page.refreshCameraList();
                }
            }
        } else if (action.equalsIgnoreCase("com.privarex.ipc.ReceivedNotification")) {

            // Notifications that arrive while the camera list is updating are dropped, not queued.
            if (CameraListUpdater.isUpdating()) {
                return;
            }

            String title = intent.getStringExtra("com.privarex.ipc.NotificationTitle");
            String serial = intent.getStringExtra("com.privarex.ipc.NotificationDeviceId");
            int type;
            // The title is matched, ignoring case, against the localized string or the English
            // text: motion gives type 0 and sound gives type 1, and a null, empty or other title
            // ends the handling.
            if (title != null && !"".equals(title)) {
                if (title.equalsIgnoreCase(page.activity.getString(R.string.motion_detect))
                        || title.equalsIgnoreCase("Motion detection")) {
                    type = 0;
                } else if (title.equalsIgnoreCase(page.activity.getString(R.string.audio_detect))
                        || title.equalsIgnoreCase("Sound detection")) {
                    type = 1;
                } else {
                    return;
                }
            } else {
                return;
            }
            DeviceNotice notification = new DeviceNotice(page);
            notification.type = type;
            notification.title = title;
            notification.srcId = serial;
            // The notice is queued even when the serial matches no camera, but the alert flag is
            // set only for a known camera, and the list is refreshed only when that flag changes.
            page.pendingNotifications.add(notification);
            page.updatePendingNotifications();
            CameraInfo camerainfo = page.findCameraInfo(serial);
            if (camerainfo != null) {
                if (type == 0 && !camerainfo.hasMotionAlert()) {
                    camerainfo.setMotionAlert(true);
                    page.refreshCameraList();
                } else if (type == 1 && !camerainfo.hasSoundAlert()) {
                    camerainfo.setSoundAlert(true);
                    page.refreshCameraList();
                }
            }
        } else if ("com.privarex.ipc.InvalidToken".equalsIgnoreCase(action)) {
            MainPhonePage.quitToLoginPageWhenPasswordChanged(page.activity);
        } else if ("com.privarex.ipc.RefreshCamearList".equalsIgnoreCase(action)) {
            // Rebuilds the camera list from a copy of itself and then redraws it.
            page.updateCameraList(page.copyCameraList());
            page.refreshCameraList();
        }
    }

    private void onLoginSuccess() {
    }
}

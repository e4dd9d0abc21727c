package com.arcsoft.closeli.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.arcsoft.closeli.Logger;
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.task.CloudAccountManager;
import com.arcsoft.closeli.utils.BaseAsyncTask;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.utils.DialogBuilder;
import com.arcsoft.esd.CheckCameraRet;
import com.arcsoft.esd.CheckClientRet;
import com.arcsoft.esd.CheckCompatibilityRet;
import com.arcsoft.esd.EsdCloud;
import com.privarex.ipc.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Firmware and app update checks against the device cloud, shared by the screens that show
 * cameras: asks which cameras have a newer firmware (queryCameraStatus), whether this app version
 * still fits the cameras or a newer one is offered (checkClientVersion), and shows the app update
 * and update error dialogs. Answers come on the main thread.
 */
public class CameraListUpdater {
    private static final String TAG = "CameraListUpdater";
    /** The app version check has answered once (it is not asked again until the app restarts). */
    public static boolean checked = false;
    private static boolean checking = false;
    private static int runningQueries = 0;
    private static boolean dialogShowing = false;
    private static final List<CameraUpdateListener> listeners = new CopyOnWriteArrayList<>();

    public static boolean isChecking() {
        return checking;
    }

    /** Another camera firmware check is still waiting for the cloud (its answer decides next). */
    public static boolean isBusy() {
        return runningQueries > 0;
    }

    public static boolean isDialogShowing() {
        return dialogShowing;
    }

    public static void setDialogShowing(boolean showing) {
        dialogShowing = showing;
    }

    /** Some camera of the account is updating its firmware. */
    public static boolean isUpdating() {
        for (CameraInfo camera : new ArrayList<>(CameraManager.getInstance().getCameraList())) {
            if (camera.isUpdating()) {
                return true;
            }
        }
        return false;
    }

    public static void addListener(CameraUpdateListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeListener(CameraUpdateListener listener) {
        listeners.remove(listener);
    }

    /** The text above the list of cameras to update. */
    public static String getUpdateTip(Context context) {
        return context.getString(R.string.update_camera_tip);
    }

    /**
     * Asks the cloud whether app version curVersion fits the cameras srcIds and whether a newer app
     * is offered. The listener hears the answer (null when the cloud cannot be asked).
     */
    public static void checkClientVersion(final String curVersion, final String[] srcIds,
            final CompatibilityCheckListener listener) {
        checking = true;
        new BaseAsyncTask<Void, Void, CheckCompatibilityRet>() {
            @Override
            protected CheckCompatibilityRet doInBackground(Void... params) {
                return EsdCloud.getInstance().checkCompatibility(CloudAccountManager.getToken(), curVersion, srcIds);
            }

            @Override
            protected void onPostExecute(CheckCompatibilityRet result) {
                checking = false;
                if (result != null && result.failFlag == 0) {
                    checked = true;
                }
                if (listener != null) {
                    listener.onResult(result);
                }
            }
        }.execute();
    }

    /**
     * Asks the cloud which app version it offers with the cameras srcIds (one answer per camera,
     * from the compatibility check of curVersion); the listener hears nothing when the cloud cannot
     * be asked.
     */
    public static void checkClientVersion(final String[] srcIds, final String curVersion,
            final ClientCheckListener listener) {
        new BaseAsyncTask<Void, Void, CheckClientRet[]>() {
            @Override
            protected CheckClientRet[] doInBackground(Void... params) {
                CheckCompatibilityRet ret = EsdCloud.getInstance().checkCompatibility(CloudAccountManager.getToken(), curVersion, srcIds);
                if (ret == null || ret.failFlag != 0) {
                    return null;
                }
                CheckClientRet[] results = new CheckClientRet[srcIds.length];
                for (int i = 0; i < srcIds.length; i++) {
                    results[i] = new CheckClientRet();
                    results[i].sVersion = ret.version;
                    results[i].sUrl = ret.url;
                    results[i].iUrlType = ret.urlType;
                    results[i].sChecksum = ret.checksum;
                }
                return results;
            }

            @Override
            protected void onPostExecute(CheckClientRet[] results) {
                if (results != null && listener != null) {
                    listener.onClientChecked(results);
                }
            }
        }.execute();
    }

    /**
     * Asks the cloud for the firmware state of the cameras srcIds. The listener gets one result
     * per srcId in the same order; a camera the cloud did not answer for gets a result with
     * iFailFlag 1. show2User and forceUpdate are handed back as they were given.
     */
    public static void queryCameraStatus(List<String> srcIds, final CameraCheckListener listener,
            final boolean show2User, final boolean forceUpdate) {
        final ArrayList<String> ids = new ArrayList<>(srcIds);
        runningQueries++;
        new BaseAsyncTask<Void, Void, CheckCameraRet[]>() {
            @Override
            protected CheckCameraRet[] doInBackground(Void... params) {
                CheckCameraRet[] answer = EsdCloud.getInstance().checkCamera(CloudAccountManager.getToken(),
                        ids.toArray(new String[0]));
                CheckCameraRet[] results = new CheckCameraRet[ids.size()];
                for (int i = 0; i < ids.size(); i++) {
                    for (int j = 0; answer != null && j < answer.length; j++) {
                        if (ids.get(i).equalsIgnoreCase(answer[j].sDeviceID)) {
                            results[i] = answer[j];
                        }
                    }
                    if (results[i] == null) {
                        results[i] = new CheckCameraRet();
                        results[i].sDeviceID = ids.get(i);
                        results[i].iFailFlag = 1;
                    }
                }
                return results;
            }

            @Override
            protected void onPostExecute(CheckCameraRet[] results) {
                runningQueries--;
                Logger.log(TAG, String.format("camera check answered for %s cameras", ids.size()));
                if (listener != null) {
                    listener.onCheckResult(ids, results, show2User, forceUpdate);
                }
                for (int i = 0; i < results.length; i++) {
                    if (results[i].iFailFlag == 0) {
                        for (CameraUpdateListener l : listeners) {
                            l.onVersionChecked(ids.get(i));
                            l.onUpdateCheck(ids.get(i), results[i].iUpdateType != 0);
                        }
                    }
                }
            }
        }.execute();
    }

    /**
     * Offers the newer app version: "Update" opens its download page; "Later" is there only when
     * the update is not forced (a forced one leaves no way back but to update).
     */
    public static void promptUpdate(final Context context, String version, final String url, int urlType,
            String checksum, boolean force) {
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        Logger.log(TAG, String.format("app update %s, urlType=%s, checksum=%s, force=%s", version, urlType, checksum, force));
        AlertDialog.Builder builder = DialogBuilder.newBuilder(context)
                .setTitle(R.string.app_update_title)
                .setMessage(context.getString(force ? R.string.app_update_forced : R.string.app_update_available, version))
                .setPositiveButton(R.string.app_update_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        openDownloadPage(context, url);
                    }
                });
        if (!force) {
            builder.setNegativeButton(R.string.later, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        AlertDialog dialog = builder.create();
        dialog.setCancelable(!force);
        dialog.show();
    }

    private static void openDownloadPage(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            DeviceUtils.showToast(context, R.string.app_update_failed);
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            DeviceUtils.showToast(context, R.string.app_update_failed);
        }
    }

    /** Tells that the firmware update of camera cameraName ended with error errorCode. */
    public static void showUpdateError(Context context, String cameraName, int errorCode) {
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        DialogBuilder.newBuilder(context)
                .setTitle(R.string.update_camera)
                .setMessage(context.getString(R.string.update_camera_error, cameraName,
                        Integer.toHexString(errorCode).toUpperCase()))
                .setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }
}

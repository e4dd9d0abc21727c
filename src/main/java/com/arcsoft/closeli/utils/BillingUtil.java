package com.arcsoft.closeli.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.arcsoft.closeli.Logger;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.purchase.BillingAlarmReceiver;
import com.arcsoft.closeli.purchase.PurchaseManager;
import com.arcsoft.closeli.task.CloudAccountManager;
import com.arcsoft.esd.DeviceInfo;
import com.arcsoft.esd.ServicePurInfo;
import com.privarex.ipc.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The app's side of billing: what a camera's purchase record says, the once-a-day plan warning,
 * and the billing alarm that watches the plans of the session's cameras (once a day it tells of a
 * plan that ends within three days or has ended). Paid or not is always the cloud's answer.
 */
public class BillingUtil {
    private static final String TAG = "BillingUtil";
    private static final String PREFS = "BillingInfo";
    private static final String KEY_PLANS = "com.privarex.ipc.PlanCameras";
    /** A plan is told of from three days before its end, as the player's warning is. */
    private static final long WARN_BEFORE = 3 * AlarmManager.INTERVAL_DAY;
    private static final String KEY_WARNING = "com.privarex.ipc.DvrWarningDay.";

    /** A trial or a bought plan is recorded. */
    public static boolean hasPurchase(ServicePurInfo info) {
        return info.iPurchaseType != 0;
    }

    public static boolean isTrial(ServicePurInfo info) {
        return info.iPurchaseType == 1;
    }

    /** A bought (not trial) plan. */
    public static boolean isNormal(ServicePurInfo info) {
        return info.iPurchaseType == 2;
    }

    /** True at most once a day per camera (did): the plan warning was not shown today yet. */
    public static boolean shouldShowDvrWarning(Context context, String did) {
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        PreferenceStore store = PreferenceStore.getInstance(context, PREFS);
        if (today.equals(store.getString(KEY_WARNING + did, ""))) {
            return false;
        }
        store.putString(KEY_WARNING + did, today).commit();
        return true;
    }

    private static List<String> getPlanCameras(Context context) {
        String srcIds = PreferenceStore.getInstance(context, PREFS).getString(KEY_PLANS, "");
        return TextUtils.isEmpty(srcIds) ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(srcIds.split(",")));
    }

    private static void savePlanCameras(Context context, List<String> srcIds) {
        PreferenceStore.getInstance(context, PREFS).putString(KEY_PLANS, TextUtils.join(",", srcIds)).commit();
    }

    /** Forgets a removed camera's plan. */
    public static void removeCameraRecord(Context context, String srcId) {
        List<String> srcIds = getPlanCameras(context);
        if (srcIds.remove(srcId)) {
            savePlanCameras(context, srcIds);
        }
    }

    private static PendingIntent alarmIntent(Context context) {
        return PendingIntent.getBroadcast(context, 0, new Intent(context, BillingAlarmReceiver.class), PendingIntent.FLAG_IMMUTABLE);
    }

    /** At the start of a session: the billing alarm watches the cameras that have a plan, from now on once a day. */
    public static void setAlarm(Context context, List<CameraInfo> cameras) {
        List<String> srcIds = new ArrayList<String>();
        for (CameraInfo camera : cameras) {
            if (camera.getDvrServiceId() > 0) {
                srcIds.add(camera.getSrcId());
            }
        }
        savePlanCameras(context, srcIds);
        if (!srcIds.isEmpty()) {
            ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).setInexactRepeating(AlarmManager.RTC,
                    System.currentTimeMillis(), AlarmManager.INTERVAL_DAY, alarmIntent(context));
            Logger.log(TAG, "billing alarm set for " + srcIds);
        }
    }

    /** No plan left to watch, or nobody signed in. */
    public static boolean shouldCancelAlarm(Context context) {
        return !CloudAccountManager.isLoggedIn() || getPlanCameras(context).isEmpty();
    }

    public static void cancelAlarm(Context context) {
        PendingIntent alarm = alarmIntent(context);
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(alarm);
        alarm.cancel();
        Logger.log(TAG, "billing alarm cancelled");
    }

    /**
     * Asks the cloud for each watched plan: one that ends within three days, or has ended, is told
     * of (once a day a camera); an ended plan, or a camera without one, is watched no longer.
     */
    public static void onAlarm(final Context context, Intent intent) {
        final Context appContext = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<String> left = new ArrayList<String>();
                for (String srcId : getPlanCameras(appContext)) {
                    DeviceInfo info = PurchaseManager.requestCameraInfo(srcId, true);
                    if (info == null) {
                        left.add(srcId);
                        continue;
                    }
                    if (info.iServiceID <= 0) {
                        continue;
                    }
                    long end = 1000 * Long.parseLong(info.sEndTime);
                    long now = System.currentTimeMillis();
                    if (now <= end) {
                        left.add(srcId);
                    }
                    if (end - now < WARN_BEFORE && shouldShowDvrWarning(appContext, info.sDid)) {
                        showExpiry(appContext, info.sDeviceName, now > end, new Date(end));
                    }
                }
                savePlanCameras(appContext, left);
            }
        }, TAG).start();
    }

    private static void showExpiry(final Context context, String name, boolean expired, Date end) {
        final String message = context.getString(expired ? R.string.dvr_cur_expired_msg : R.string.dvr_expired_soon_msg,
                name, DateFormat.getDateInstance().format(end));
        Logger.log(TAG, message);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                DeviceUtils.showToast(context, message);
            }
        });
    }

    /** Analytics of a session: how many cameras and how many of them have a running plan. */
    public static Map<String, String> buildSessionParams(List<CameraInfo> cameras) {
        int withPlan = 0;
        for (CameraInfo camera : cameras) {
            if (camera.isCloudStorage()) {
                withPlan++;
            }
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("cameras", String.valueOf(cameras.size()));
        params.put("cameras_with_plan", String.valueOf(withPlan));
        return params;
    }
}

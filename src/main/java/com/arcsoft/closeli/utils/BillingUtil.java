package com.arcsoft.closeli.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.arcsoft.closeli.Logger;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.purchase.BillingAlarmReceiver;
import com.arcsoft.closeli.purchase.PurchaseManager;
import com.arcsoft.closeli.task.CloudAccountManager;
import com.arcsoft.esd.ServicePurInfo;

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
 * and the cameras whose purchase still waits to be confirmed by the cloud (checked on the billing
 * alarm). Paid or not is always the cloud's answer.
 */
public class BillingUtil {
    private static final String TAG = "BillingUtil";
    private static final String PREFS = "BillingInfo";
    private static final String KEY_PENDING = "com.privarex.ipc.PendingPurchases";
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

    private static List<String> getPending(Context context) {
        String pending = PreferenceStore.getInstance(context, PREFS).getString(KEY_PENDING, "");
        return TextUtils.isEmpty(pending) ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(pending.split(",")));
    }

    private static void savePending(Context context, List<String> srcIds) {
        PreferenceStore.getInstance(context, PREFS).putString(KEY_PENDING, TextUtils.join(",", srcIds)).commit();
    }

    /** Forgets a removed camera's waiting purchase. */
    public static void removeCameraRecord(Context context, String srcId) {
        List<String> pending = getPending(context);
        if (pending.remove(srcId)) {
            savePending(context, pending);
        }
    }

    /** Nothing left to confirm, or nobody signed in. */
    public static boolean shouldCancelAlarm(Context context) {
        return !CloudAccountManager.isLoggedIn() || getPending(context).isEmpty();
    }

    public static void cancelAlarm(Context context) {
        Intent intent = new Intent(context, BillingAlarmReceiver.class);
        PendingIntent alarm = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(alarm);
        alarm.cancel();
        Logger.log(TAG, "billing alarm cancelled");
    }

    /** Asks the cloud to confirm each waiting purchase; confirmed ones are dropped. */
    public static void onAlarm(final Context context, Intent intent) {
        final Context appContext = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<String> pending = getPending(appContext);
                List<String> left = new ArrayList<String>();
                for (String srcId : pending) {
                    int ret = PurchaseManager.syncPurchase(srcId);
                    Logger.log(TAG, "syncPurchase " + srcId + " = " + ret);
                    if (ret != 0) {
                        left.add(srcId);
                    }
                }
                savePending(appContext, left);
            }
        }, TAG).start();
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

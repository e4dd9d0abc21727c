package com.arcsoft.closeli.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.arcsoft.closeli.Logger;
import com.arcsoft.closeli.ui.login.LoginActivity;
import com.privarex.ipc.R;

import java.io.File;
import java.text.DateFormat;
import java.util.List;
import java.util.UUID;

/**
 * Facts about the device the app runs on, and small UI helpers.
 */
public class DeviceUtils {
    private static int sdkVersion = Build.VERSION.SDK_INT;
    private static ProgressDialog progressDialog;

    public static void init() {
        sdkVersion = Build.VERSION.SDK_INT;
    }

    public static int getSdkVersion() {
        return sdkVersion;
    }

    /**
     * A phone has a smallest screen width under 600 dp; anything larger is a tablet. Phones keep
     * the portrait layouts, tablets the landscape ones.
     */
    public static boolean isPhone(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp < 600;
    }

    public static boolean isTablet(Context context) {
        return !isPhone(context);
    }

    public static String getAppName(Context context) {
        return context.getString(R.string.app_name);
    }

    /** The folder under external storage that holds the app's snapshots. */
    public static String getAppFolderName(Context context) {
        return getAppName(context).replace(" ", "");
    }

    /** The name of the paid cloud service, as the purchase prompts show it. */
    public static String getServiceName(Context context) {
        return context.getString(R.string.service_name);
    }

    /** The phone's own name, as its maker sells it. */
    public static String getDeviceName(Context context) {
        return Build.MODEL;
    }

    /** This installation's id, made once and kept in the "GeneralInfo" preferences. */
    public static synchronized String getClientId(Context context) {
        PreferenceStore prefs = PreferenceStore.getInstance(context, "GeneralInfo");
        String id = prefs.getString("com.privarex.ipc.ClientId", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.putString("com.privarex.ipc.ClientId", id).commit();
        }
        return id;
    }

    /** The current time in ms, as the cloud's signed requests carry it. */
    public static String getTimestamp() {
        return String.valueOf(System.currentTimeMillis());
    }

    public static void showSoftInput(Context context, View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideKeyboard(Context context, View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** A URL for the log, without its query, which may carry tokens. */
    public static String toLogString(String url) {
        if (url == null) {
            return "null";
        }
        int query = url.indexOf('?');
        return query < 0 ? url : url.substring(0, query);
    }

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /** Shows the app's one waiting dialog; a second call replaces the first. */
    public static void showProgressDialog(Context context) {
        dismissProgressDialog();
        progressDialog = ProgressDialog.show(context, null, context.getString(R.string.loading), true, false);
    }

    public static void dismissProgressDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }

    /** A task that closes every screen and opens the sign-in screen in a fresh task. */
    public static Runnable removeAllTasksRunnable(final Activity activity) {
        return new Runnable() {
            @Override
            public void run() {
                activity.sendBroadcast(new Intent("com.privarex.ipc.close.activities"));
                Intent intent = new Intent(activity, LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(intent);
                activity.finish();
            }
        };
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** Fills size with {longer side, shorter side} of the display in pixels. */
    public static void getScreenSize(Context context, int[] size) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        size[0] = Math.max(dm.widthPixels, dm.heightPixels);
        size[1] = Math.min(dm.widthPixels, dm.heightPixels);
    }

    public static int getStatusBarHeight(Context context) {
        return getSystemDimension(context, "status_bar_height");
    }

    /** The height of the system's navigation bar at the bottom of the screen. */
    public static int getBottomBarHeight(Context context) {
        return getSystemDimension(context, "navigation_bar_height");
    }

    private static int getSystemDimension(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** Fills location with the screen position of the activity's window. */
    public static void getWindowLocation(Activity activity, int[] location) {
        activity.getWindow().getDecorView().getLocationOnScreen(location);
    }

    /** The height the view asks for when nothing limits it. */
    public static int measureHeight(View view) {
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(unspecified, unspecified);
        return view.getMeasuredHeight();
    }

    /** The pixel format of the app's video surfaces. */
    public static int getPixelFormat() {
        return PixelFormat.RGBA_8888;
    }

    /** Whether the user lets the screen turn with the device (the system's auto-rotate setting). */
    public static boolean isRotationEnabled(Context context) {
        return Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
    }

    public static void requestLandscape(Activity activity) {
        activity.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    /** The class name of the screen on top of this app's task, or "" when it is unknown. */
    public static String getTopActivity(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty()) {
            return "";
        }
        ComponentName top = tasks.get(0).topActivity;
        return top == null ? "" : top.getClassName();
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The user's date format (day, month and year order). */
    public static DateFormat getDateFormat(Context context) {
        return android.text.format.DateFormat.getDateFormat(context);
    }

    /** The user's time-of-day format (12 or 24 hours). */
    public static DateFormat getTimeFormat(Context context) {
        return android.text.format.DateFormat.getTimeFormat(context);
    }

    public static boolean is24HourFormat(Context context) {
        return android.text.format.DateFormat.is24HourFormat(context);
    }

    /** Whether the user's dates put the month first, as in the US. */
    public static boolean isUsDatePattern(Context context) {
        char[] order = android.text.format.DateFormat.getDateFormatOrder(context);
        return order.length > 0 && order[0] == 'M';
    }

    /** Where the cameras' preview pictures from the cloud are kept. */
    public static String getPreviewDir(Context context) {
        return new File(context.getCacheDir(), "preview").getAbsolutePath();
    }

    public static String getPreviewFilePath(Context context, String deviceUuid) {
        return new File(getPreviewDir(context), deviceUuid + ".jpg").getAbsolutePath();
    }

    /** Loads a native library; one that is absent is only logged. */
    public static void loadLibrary(String name) {
        try {
            System.loadLibrary(name);
        } catch (UnsatisfiedLinkError e) {
            Logger.log("DeviceUtils", "native library " + name + " not loaded: " + e.getMessage());
        }
    }
}

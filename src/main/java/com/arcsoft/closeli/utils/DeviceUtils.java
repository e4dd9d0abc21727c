package com.arcsoft.closeli.utils;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.privarex.ipc.R;

/**
 * Facts about the device the app runs on, and small UI helpers.
 */
public class DeviceUtils {
    private static int sdkVersion = Build.VERSION.SDK_INT;

    public static void init() {
        sdkVersion = Build.VERSION.SDK_INT;
    }

    public static int getSdkVersion() {
        return sdkVersion;
    }

    /** A phone has a smallest screen width under 600 dp; anything larger is a tablet. */
    public static boolean isPhone(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp < 600;
    }

    public static boolean isTablet(Context context) {
        return !isPhone(context);
    }

    public static String getAppName(Context context) {
        return context.getString(R.string.app_name);
    }

    public static void showSoftInput(Context context, View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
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
}

package com.arcsoft.closeli.stats;

import android.content.Context;
import android.os.Build;

import com.arcsoft.closeli.utils.DeviceUtils;

/**
 * Describes this client to the cloud: the user agent its requests carry.
 */
public class FlowStats {
    public static String userAgent = "";
    /** Authorization header for the IoT client; empty: its requests carry the token in the body. */
    public static String authInfo = "";

    public static String buildFlowInfo(Context context) {
        userAgent = DeviceUtils.getAppName(context) + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
        return userAgent;
    }
}

package com.arcsoft.closeli.utils;

/**
 * How this client names itself to the cloud.
 */
public class ClientInfo {
    public static String getClientType(boolean tablet) {
        return tablet ? "android_pad" : "android_phone";
    }

    /** The account's short token (at most 20 bytes) that a LAN camera registers with; "" when the cloud gave none. */
    public static String getToken(boolean tablet) {
        com.arcsoft.coreapi.sdk.CoreCloudDef.CoreAccountInfo info = com.arcsoft.closeli.task.CloudAccountManager.accountInfo;
        return info == null || info.szShortToken == null ? "" : info.szShortToken;
    }

    /** The phone's language and country as the cloud pages take them, e.g. "en_US". */
    public static String getLocale(boolean tablet) {
        return java.util.Locale.getDefault().toString();
    }
}

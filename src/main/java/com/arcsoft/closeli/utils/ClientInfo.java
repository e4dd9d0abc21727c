package com.arcsoft.closeli.utils;

/**
 * How this client names itself to the cloud.
 */
public class ClientInfo {
    public static String getClientType(boolean tablet) {
        return tablet ? "android_pad" : "android_phone";
    }
}

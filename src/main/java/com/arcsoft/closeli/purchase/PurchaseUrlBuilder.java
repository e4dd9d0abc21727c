package com.arcsoft.closeli.purchase;

import android.net.Uri;

import com.arcsoft.closeli.SecurityConfig;
import com.arcsoft.closeli.iot.IOTDomainManager;
import com.arcsoft.closeli.task.CloudAccountManager;

/**
 * Builds the addresses of the web pages where a recording plan is bought or a device's details
 * are shown. Each query value is encoded.
 */
public class PurchaseUrlBuilder {

    private static String purchaseBase(String page) {
        return SecurityConfig.getApiBaseUrl() + "/purchase/" + page;
    }

    /** The Alipay plan page for a camera, signed in with the account's cloud token. */
    public static String buildAlipayUrl(String name, String srcId, String token) {
        return Uri.parse(purchaseBase("alipay")).buildUpon().appendQueryParameter("name", name)
                .appendQueryParameter("src", srcId).appendQueryParameter("token", token).build().toString();
    }

    /** The mobile operator's plan page for a device number. */
    public static String buildCmccUrl(String deviceNumber) {
        return Uri.parse(purchaseBase("cmcc")).buildUpon().appendQueryParameter("device", deviceNumber).build().toString();
    }

    /** The cloud plan page of a camera. */
    public static String buildCloudUrl(String srcId) {
        return Uri.parse(purchaseBase("cloud")).buildUpon().appendQueryParameter("src", srcId)
                .appendQueryParameter("token", CloudAccountManager.getToken()).build().toString();
    }

    /** The camera plan page, in the language of the phone. */
    public static String buildIpcUrl(String srcId, String locale) {
        return Uri.parse(purchaseBase("ipc")).buildUpon().appendQueryParameter("src", srcId)
                .appendQueryParameter("locale", locale).appendQueryParameter("token", CloudAccountManager.getToken())
                .build().toString();
    }

    /** The details page of a camera or sensor: its messages from startTime (ms) on. */
    public static String buildDeviceDetailUrl(String typeCode, String deviceId, String startTime, String deviceKey) {
        return Uri.parse(IOTDomainManager.iotDeviceDetailUrl).buildUpon().appendQueryParameter("typeCode", typeCode)
                .appendQueryParameter("deviceId", deviceId).appendQueryParameter("startTime", startTime)
                .appendQueryParameter("deviceKey", deviceKey).build().toString();
    }
}

/*
 * Builds the IoT cloud endpoint URLs by choosing the staging or production host from
 * SecurityConfig.isStaging() and appending fixed paths.
 */
package com.arcsoft.closeli.iot;

import com.arcsoft.closeli.SecurityConfig;

public class IOTDomainManager {

    private static String STG_DOMAIN = "HTTPS://gwapi.stg.iot-cloud.example";
    private static String PRO_DOMAIN = "HTTPS://gwapi.iot-cloud.example";

    private static String getDomain() {
        return SecurityConfig.isStaging() ? STG_DOMAIN : PRO_DOMAIN;
    }

    /**
     * These strings are computed once when the class is initialized, so a later change to the
     * staging flag does not alter them; IOTDeviceManager reads these package-private fields.
     */
    static String DELETE_URL = getDomain() + "/iot/v1/device/delete.json";
    static String GET_DEVICE_TYPES_URL = getDomain() + "/iot/v1/device/types.json";
    static String UPDATE_DEVICE_URL = getDomain() + "/iot/v1/device/update.json";
    static String GET_LENZIN_EVENT_LIST_URL = getDomain() + "/iot/v1/gw/event/list.json";
    static String LIST_GATE_WAY_URL = getDomain() + "/iot/v1/gw/list.json";
    static String BIND_MAC_ACCOUNT_URL = getDomain() + "/iot/v1/gw/wired/bind.json";
    static String ADD_IOT_DEVICE_URL = getDomain() + "/iot/v1/sd/add.json";
    static String GET_DEVICE_DETAIL_URL = getDomain() + "/iot/v1/sd/detail.json";
    static String GET_EVENT_LIST_URL = getDomain() + "/iot/v1/sd/event/list.json";
    static String GET_IOT_DEVICE_LIST_URL = getDomain() + "/iot/v1/sd/list.json";
    static String GET_IOT_DEVICE_LIST_URL_V2 = getDomain() + "/iot/v1/device/list.json";
    static String UPDATE_DEVICE_DEFENSE_URL = getDomain() + "/iot/v1/device/defense.json";

    /**
     * Built on SecurityConfig.getApiBaseUrl() rather than the IoT host, and also fixed at class
     * initialization.
     */
    public static String iotDeviceDetailUrl = SecurityConfig.getApiBaseUrl() + "/iot/deviceDetail";
    public static String iotAllMessageUrl = SecurityConfig.getApiBaseUrl() + "/iot/allMessage";
    public static String iotAllDeviceUrl = SecurityConfig.getApiBaseUrl() + "/iot/allDevice";
}

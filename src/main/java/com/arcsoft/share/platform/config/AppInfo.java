package com.arcsoft.share.platform.config;

/**
 * The id under which this app is registered with a share platform.
 */
public class AppInfo {
    private final String appId;

    public AppInfo(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }
}

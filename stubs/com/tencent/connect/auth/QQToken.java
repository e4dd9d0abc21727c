/*
 * STAND-IN for the QQ open SDK (com.tencent.connect.auth.QQToken): the app id and the session's
 * token (none until someone signs in with QQ).
 */
package com.tencent.connect.auth;

public class QQToken {
    private final String appId;
    private String accessToken;

    public QQToken(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public String getAccessToken() {
        return accessToken;
    }
}

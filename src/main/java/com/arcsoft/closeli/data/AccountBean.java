package com.arcsoft.closeli.data;

import android.text.TextUtils;

import com.arcsoft.coreapi.sdk.CoreCloudDef;

/**
 * A cloud account as the cloud answered for it, with the password it was opened with.
 */
public class AccountBean {
    private final CoreCloudDef.CoreAccountInfo info;
    private final String password;

    public AccountBean(CoreCloudDef.CoreAccountInfo info, String password) {
        this.info = info;
        this.password = password;
    }

    /** The e-mail address, or the phone number for an account without one. */
    public String getUserName() {
        return TextUtils.isEmpty(info.szEmail) ? info.szMobile : info.szEmail;
    }

    public String getPhoneNumber() {
        return info.szMobile;
    }

    public String getPassword() {
        return password;
    }

    public String getShortToken() {
        return info.szShortToken;
    }

    public String getCloudToken() {
        return info.szToken;
    }

    public String getUnifiedId() {
        return info.szUnifiedId;
    }

    public int getSubscribeNewsletters() {
        return info.nSubscribe;
    }

    public String getVipNumber() {
        return info.ulVipnum;
    }
}

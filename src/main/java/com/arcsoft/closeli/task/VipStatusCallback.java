package com.arcsoft.closeli.task;

import com.arcsoft.closeli.utils.PreferenceStore;
import com.arcsoft.coreapi.sdk.CoreCloudDef;

/**
 * Keeps the VIP number that the cloud gave, so that it is not asked for again, then passes the
 * result on.
 */
class VipStatusCallback implements VipCallback {
    private final PreferenceStore store;
    private final VipCallback callback;

    VipStatusCallback(PreferenceStore store, VipCallback callback) {
        this.store = store;
        this.callback = callback;
    }

    @Override
    public void onResult(int result, CoreCloudDef.CoreVipManagementParam param) {
        if (result == 0) {
            store.putBoolean("NeedSetVip", false).putString("VipNumber", param.ulVipnum).commit();
            if (CloudAccountManager.accountInfo != null) {
                CloudAccountManager.accountInfo.ulVipnum = param.ulVipnum;
            }
        }
        if (callback != null) {
            callback.onResult(result, param);
        }
    }
}

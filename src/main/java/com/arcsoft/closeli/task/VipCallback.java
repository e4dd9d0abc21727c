package com.arcsoft.closeli.task;

import com.arcsoft.coreapi.sdk.CoreCloudDef;

/**
 * Told how setting the VIP state ended.
 */
public interface VipCallback {
    void onResult(int result, CoreCloudDef.CoreVipManagementParam param);
}

package com.arcsoft.closeli.task;

import com.arcsoft.coreapi.sdk.CoreCloudDef;

/**
 * Told how a CloudLoginTask ended.
 */
public interface LoginCallback {
    void onLoginResult(CloudLoginTask task, int result, CoreCloudDef.CoreAccountInfo accountInfo);
}

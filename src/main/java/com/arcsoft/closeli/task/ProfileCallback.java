package com.arcsoft.closeli.task;

import com.arcsoft.coreapi.sdk.CoreCloudDef;

/**
 * Told the account profile that a cloud token stands for.
 */
public interface ProfileCallback {
    void onResult(int result, CoreCloudDef.CoreAccessTokenResultParam profile);
}

/*
 * Runs a profile lookup off the main thread. It sets the first passed token as the cloud SDK's
 * access token, asks the cloud for the profile behind it, and hands the SDK's result code with the
 * filled profile to the callback on the main thread.
 */
package com.arcsoft.closeli.task;

import com.arcsoft.closeli.IPCamApplication;
import com.arcsoft.closeli.events.P2pManager;
import com.arcsoft.closeli.utils.BaseAsyncTask;
import com.arcsoft.closeli.utils.ClientInfo;
import com.arcsoft.coreapi.sdk.CoreCloudAPI;
import com.arcsoft.coreapi.sdk.CoreCloudDef;

/**
 * Asks the cloud for the account profile behind a cloud token.
 */
public class ProfileFetchTask extends BaseAsyncTask<String, Void, Integer> {
    private final ProfileCallback callback;
    private final CoreCloudDef.CoreAccessTokenResultParam profile = new CoreCloudDef.CoreAccessTokenResultParam();

    public ProfileFetchTask(ProfileCallback callback) {
        this.callback = callback;
    }

    @Override
    protected Integer doInBackground(String... tokens) {
        // Execute needs at least one token; any later ones are ignored.
        CoreCloudAPI.getInstance().setAccessToken(tokens[0]);
        return CoreCloudAPI.getInstance().accessToken(ClientInfo.getClientType(false), P2pManager.getDeviceId(IPCamApplication.getAppContext()), profile);
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (callback != null) {
            callback.onResult(result, profile);
        }
    }
}

/*
 * Asks the cloud SDK in the background for a sharing link to one cloud file and logs whether one
 * came back. It then passes the link, possibly null, to the callback on the main thread.
 * Cancelling clears the callback, so a late result reaches no one.
 */
package com.arcsoft.closeli.task;

import com.arcsoft.closeli.Logger;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.coreapi.sdk.CoreCloudAPI;
import com.arcsoft.coreapi.sdk.LecamCloudDef;
import com.arcsoft.coreapi.sdk.LecamCloudAPI;
import com.arcsoft.closeli.utils.BaseAsyncTask;

/**
 * Asks the cloud, in the background, for a link by which someone else can watch one of the
 * account's cloud files (the clip of a camera).
 */
public class ShareFileTask extends BaseAsyncTask<String, Void, String> {
    private final LecamCloudDef.ShareFileInParam param;
    private final CameraInfo camera;
    private ShareFileCallback callback;

    public ShareFileTask(LecamCloudDef.ShareFileInParam param, CameraInfo camera, ShareFileCallback callback) {
        this.param = param;
        this.camera = camera;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(String... params) {
        // Without a camera, no server info is passed to the SDK.
        String url = LecamCloudAPI.getInstance().shareFile(param, camera == null ? null : camera.getCloudServerInfo());
        // When the link is null, the core SDK's last error code is logged in its place.
        Logger.log("ShareFileTask", "shareFile " + param.szFileId + ": " + (url != null ? "ok" : String.valueOf(CoreCloudAPI.getInstance().getLastError())));
        return url;
    }

    @Override
    protected void onPostExecute(String url) {
        if (callback != null && !isCancelled()) {
            callback.onGetShareFileUrlCompleted(this, url);
        }
    }

    @Override
    protected void onCancelled() {
        callback = null;
    }
}

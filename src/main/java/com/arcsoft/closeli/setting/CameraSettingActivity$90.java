/*
 * Background task that unregisters the camera through PurchaseManager, using its device id, its
 * source id and the keepCloudVideo flag. On the UI thread it then broadcasts the camera deletion
 * on success or shows the msg_18 toast on failure. Progress is hidden in both cases.
 */
package com.arcsoft.closeli.setting;

import com.arcsoft.closeli.Logger;
import com.arcsoft.closeli.purchase.PurchaseManager;
import com.arcsoft.closeli.utils.BaseAsyncTask;
import com.privarex.ipc.R;

class CameraSettingActivity$90 extends BaseAsyncTask<Void, Void, Boolean> {
    final CameraSettingActivity activity;
    final boolean keepCloudVideo;
    
    CameraSettingActivity$90(final CameraSettingActivity activity, final boolean keepCloudVideo) {
        super();
        this.activity = activity;
        this.keepCloudVideo = keepCloudVideo;
    }
    
    @Override
    protected Boolean doInBackground(final Void... params) {
        return this.unregisterCamera(params);
    }
    
    @Override
    protected void onPostExecute(final Boolean success) {
        this.onCameraUnregistered(success);
    }
    
    protected Boolean unregisterCamera(final Void... params) {
        // keepCloudVideo is passed through exactly as it was given to the constructor.
        return PurchaseManager.unregisterDevice(this.activity.cameraInfo.getDeviceId(), this.activity.cameraInfo.getSrcId(), this.keepCloudVideo);
    }
    
    protected void onCameraUnregistered(final Boolean success) {
        Logger.log("CameraSetting", "removeCamera--by unregisterDevice result=" + success);
        if (success) {
            // This is the same call the UI handler makes on timeout message 4, so both removal
            // paths end with the same broadcast.
            this.activity.broadcastDeleteCamera();
        }
        else {
            this.activity.showToastRes(R.string.msg_18);
        }
        this.activity.dismissProgress();
    }
}

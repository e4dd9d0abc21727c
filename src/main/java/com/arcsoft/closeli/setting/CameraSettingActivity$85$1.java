package com.arcsoft.closeli.setting;

import com.arcsoft.closeli.purchase.PurchaseManager;
import com.arcsoft.closeli.utils.BaseAsyncTask;
import com.arcsoft.esd.Ret_ShareDevice;
import com.privarex.ipc.R;

/**
 * Shares the camera and runs the share query off the UI thread, and applies the result to the share
 * switch.
 */
class CameraSettingActivity$85$1 extends BaseAsyncTask<Void, Void, Ret_ShareDevice> {
    final CameraSettingActivity$85 listener;
    
    CameraSettingActivity$85$1(final CameraSettingActivity$85 listener) {
        super();
        this.listener = listener;
    }
    
    @Override
    protected Ret_ShareDevice doInBackground(final Void... params) {
        return this.queryShareDevice(params);
    }
    
    @Override
    protected void onPostExecute(final Ret_ShareDevice result) {
        this.onShareResult(result);
    }
    
    protected Ret_ShareDevice queryShareDevice(final Void... params) {
        // The camera is shared first; the query then gives the share's result and key.
        PurchaseManager.setShareState(this.listener.activity.cameraInfo.getSrcId(), this.listener.activity.cameraInfo.getShareKey(), 1);
        return PurchaseManager.queryShareDevice(this.listener.activity.cameraInfo.getSrcId());
    }
    
    protected void onShareResult(final Ret_ShareDevice result) {
        // Progress is dismissed first, so it closes on both outcomes.
        this.listener.activity.dismissProgress();
        // A null result or any nonzero ret counts as failure. The switch goes back off and an
        // error toast shows.
        if (result == null || result.ret != 0) {
            this.listener.activity.sharePublicItem.setChecked(false, false);
            this.listener.activity.showToastRes(R.string.msg_18);
            return;
        }
        // Only a successful query marks the camera as shared.
        this.listener.activity.cameraInfo.setPublicShared(true);
    }
}

/*
 * Background task that sends a profile holding the chosen record mode through
 * PurchaseManager.updateProfile. Back on the UI thread it hides the progress indicator and logs
 * the result and the mode. It stores the mode in cameraInfo only when the result is 0, and it
 * posts message 9 to the activity's handler after every attempt.
 */
package com.arcsoft.closeli.setting;

import com.arcsoft.closeli.Logger;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.purchase.PurchaseManager;
import com.arcsoft.closeli.utils.BaseAsyncTask;
import com.arcsoft.esd.Profile;

class CameraSettingActivity$103$1 extends BaseAsyncTask<Void, Void, Integer> {
    final /* synthetic */ CameraSettingActivity$103 listener;
    final /* synthetic */ Profile profile;

    CameraSettingActivity$103$1(CameraSettingActivity$103 this$1, Profile profile) {
        this.listener = this$1;
        this.profile = profile;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        // The single value 84 is passed along with the profile, and the returned code is what
        // onPostExecute checks.
        return PurchaseManager.updateProfile(this.listener.activity.cameraInfo.getSrcId(), this.profile, new int[]{84});
    }

    @Override
    protected void onPostExecute(Integer result) {
        boolean z = false;
        // Ends the progress that the record mode dialog's confirm handler showed before starting
        // this task.
        this.listener.activity.dismissProgress();
        Logger.log("CameraSettingActivity", String.format("Change play record mode result=[%s]", new Object[]{result}));
        Logger.log("CameraSettingActivity", String.format("Change play record mode [%s]", new Object[]{Integer.valueOf(this.listener.activity.selectedRecordMode)}));
        // Any nonzero result leaves cameraInfo at its previous play record mode.
        if (result.intValue() == 0) {
            CameraInfo camera = this.listener.activity.cameraInfo;
            // Mode 2 plays from the SD card (CameraInfo.isPlayWithSDCard follows the mode set below).
            if (this.listener.activity.selectedRecordMode == 2) {
                z = true;
            }
            this.listener.activity.cameraInfo.setPlayRecordMode(this.listener.activity.selectedRecordMode);
        }
        // Sent whether or not the update succeeded.
        this.listener.activity.uiHandler.sendEmptyMessage(9);
    }
}

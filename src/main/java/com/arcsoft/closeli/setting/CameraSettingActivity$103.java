/*
 * Confirm handler of the record mode dialog. It closes the dialog and then, only when the selected
 * mode differs from the camera's current one, shows progress and starts the background update with
 * a fresh Profile.
 */
package com.arcsoft.closeli.setting;

import android.content.DialogInterface;

import com.arcsoft.esd.Profile;

class CameraSettingActivity$103 implements DialogInterface.OnClickListener {
    final /* synthetic */ CameraSettingActivity activity;

    CameraSettingActivity$103(CameraSettingActivity cameraSettingActivity) {
        this.activity = cameraSettingActivity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Confirming the mode that is already active makes no request.
        if (this.activity.selectedRecordMode != this.activity.cameraInfo.getPlayRecordMode()) {
            Profile profile = new Profile();
            profile.iViewTimeline = this.activity.selectedRecordMode;
            this.activity.showProgress();
            new CameraSettingActivity$103$1(this, profile).execute(new Void[0]);
        }
        // Cleared on both paths, so the activity never keeps the dismissed dialog.
        this.activity.recordModeDialog = null;
    }
}

/*
 * Dialog button handler that closes the record mode dialog without applying any choice. It also
 * nulls the activity's reference to that dialog.
 */
package com.arcsoft.closeli.setting;

import android.content.DialogInterface;

class CameraSettingActivity$102 implements DialogInterface.OnClickListener {
    final /* synthetic */ CameraSettingActivity activity;

    CameraSettingActivity$102(CameraSettingActivity cameraSettingActivity) {
        this.activity = cameraSettingActivity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.recordModeDialog = null;
    }
}

/*
 * Dialog button handler that dismisses the message dialog and clears the activity's reference to
 * it. The field is therefore null once the dialog is gone.
 */
package com.arcsoft.closeli.setting;

import android.content.DialogInterface;

class CameraSettingActivity$101 implements DialogInterface.OnClickListener {
    final /* synthetic */ CameraSettingActivity activity;

    CameraSettingActivity$101(CameraSettingActivity cameraSettingActivity) {
        this.activity = cameraSettingActivity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.messageDialog = null;
    }
}

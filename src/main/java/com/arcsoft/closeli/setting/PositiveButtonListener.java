package com.arcsoft.closeli.setting;

import android.content.DialogInterface;

/**
 * OK of the monitor screen's load-failed dialog: loads the camera's profile again.
 */
class PositiveButtonListener implements DialogInterface.OnClickListener {
    final CameraSettingMonitorActivity activity;

    PositiveButtonListener(CameraSettingMonitorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.profileDialog = null;
        activity.loadProfile();
    }
}

/*
 * Clears the activity's reference to the load-failed dialog before finishing, so the screen no
 * longer points at a dismissed dialog.
 */
package com.arcsoft.closeli.setting;

import android.content.DialogInterface;

/**
 * Cancel of the monitor screen's load-failed dialog: closes the screen.
 */
class NegativeButtonListener implements DialogInterface.OnClickListener {
    final CameraSettingMonitorActivity activity;

    NegativeButtonListener(CameraSettingMonitorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.profileDialog = null;
        activity.finish();
    }
}

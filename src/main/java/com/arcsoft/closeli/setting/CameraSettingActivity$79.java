/*
 * Confirm handler that closes the dialog, asks the activity to turn the camera power off, and only
 * then drops the activity's dialog reference.
 */
package com.arcsoft.closeli.setting;

import android.content.DialogInterface;

class CameraSettingActivity$79 implements DialogInterface.OnClickListener {
    final CameraSettingActivity activity;
    
    CameraSettingActivity$79(final CameraSettingActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void onClick(final DialogInterface dialogInterface, final int which) {
        dialogInterface.dismiss();
        this.activity.setCameraPower(false);
        this.activity.dialog = null;
    }
}

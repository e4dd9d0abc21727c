/*
 * Confirm handler that turns the camera power off through setCameraPower(false) before dismissing
 * the dialog and clearing the activity's dialog reference.
 */
package com.arcsoft.closeli.setting;

import android.content.DialogInterface;

class CameraSettingActivity$81 implements DialogInterface.OnClickListener {
    final CameraSettingActivity activity;
    
    CameraSettingActivity$81(final CameraSettingActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void onClick(final DialogInterface dialogInterface, final int which) {
        this.activity.setCameraPower(false);
        dialogInterface.dismiss();
        this.activity.dialog = null;
    }
}

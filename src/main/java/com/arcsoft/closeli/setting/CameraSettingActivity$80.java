/*
 * Confirm handler that turns the camera power on through setCameraPower(true) before dismissing
 * the dialog and clearing the activity's dialog reference.
 */
package com.arcsoft.closeli.setting;

import android.content.DialogInterface;

class CameraSettingActivity$80 implements DialogInterface.OnClickListener {
    final CameraSettingActivity activity;
    
    CameraSettingActivity$80(final CameraSettingActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void onClick(final DialogInterface dialogInterface, final int which) {
        this.activity.setCameraPower(true);
        dialogInterface.dismiss();
        this.activity.dialog = null;
    }
}

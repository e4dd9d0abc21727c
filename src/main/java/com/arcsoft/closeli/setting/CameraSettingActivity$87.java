/*
 * Confirm handler that sends command 37 with value 0 to the camera, then dismisses the dialog and
 * clears the activity's alertDialog reference.
 */
package com.arcsoft.closeli.setting;

import android.content.DialogInterface;

class CameraSettingActivity$87 implements DialogInterface.OnClickListener {
    final CameraSettingActivity activity;
    
    CameraSettingActivity$87(final CameraSettingActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void onClick(final DialogInterface dialogInterface, final int which) {
        this.activity.sendCommand(37, 0);
        dialogInterface.dismiss();
        this.activity.alertDialog = null;
    }
}

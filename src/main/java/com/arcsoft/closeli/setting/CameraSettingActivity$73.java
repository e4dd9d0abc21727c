/*
 * Dialog button handler that closes the dialog and then asks the activity to request the camera's
 * cloud status again through requestCloudStatus.
 */
package com.arcsoft.closeli.setting;

import android.content.DialogInterface;

class CameraSettingActivity$73 implements DialogInterface.OnClickListener {
    final CameraSettingActivity activity;
    
    CameraSettingActivity$73(final CameraSettingActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void onClick(final DialogInterface dialogInterface, final int which) {
        dialogInterface.dismiss();
        this.activity.requestCloudStatus();
    }
}

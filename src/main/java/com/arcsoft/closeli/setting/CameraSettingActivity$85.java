/*
 * Confirm handler for public sharing that closes the dialog and clears its reference. It then
 * shows progress and starts CameraSettingActivity$85$1, which shares the camera in the background
 * and hides the progress when it finishes.
 */
package com.arcsoft.closeli.setting;

import android.content.DialogInterface;

class CameraSettingActivity$85 implements DialogInterface.OnClickListener {
    final CameraSettingActivity activity;
    
    CameraSettingActivity$85(final CameraSettingActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void onClick(final DialogInterface dialogInterface, final int which) {
        dialogInterface.dismiss();
        this.activity.dialog = null;
        this.activity.showProgress();
        new CameraSettingActivity$85$1(this).execute(new Void[0]);
    }
}

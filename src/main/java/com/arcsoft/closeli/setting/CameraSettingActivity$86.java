/*
 * Dialog handler that sets the camera sound switch back to checked, then dismisses the dialog and
 * clears the activity's alertDialog field rather than its dialog field.
 */
package com.arcsoft.closeli.setting;

import android.content.DialogInterface;

class CameraSettingActivity$86 implements DialogInterface.OnClickListener {
    final CameraSettingActivity activity;
    
    CameraSettingActivity$86(final CameraSettingActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void onClick(final DialogInterface dialogInterface, final int which) {
        this.activity.cameraSoundItem.setChecked(true, false);
        dialogInterface.dismiss();
        this.activity.alertDialog = null;
    }
}

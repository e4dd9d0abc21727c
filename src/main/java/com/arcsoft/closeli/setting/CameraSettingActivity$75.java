/*
 * Dialog button handler that dismisses the dialog and clears the activity's dialog field, so the
 * activity no longer holds the closed dialog.
 */
package com.arcsoft.closeli.setting;

import android.content.DialogInterface;

class CameraSettingActivity$75 implements DialogInterface.OnClickListener {
    final CameraSettingActivity activity;
    
    CameraSettingActivity$75(final CameraSettingActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void onClick(final DialogInterface dialogInterface, final int which) {
        dialogInterface.dismiss();
        this.activity.dialog = null;
    }
}

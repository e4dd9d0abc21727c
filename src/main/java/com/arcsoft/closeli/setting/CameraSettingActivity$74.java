/*
 * Dialog button handler that only dismisses the dialog; unlike the sibling handlers it leaves the
 * activity's dialog field as it is and triggers nothing else.
 */
package com.arcsoft.closeli.setting;

import android.content.DialogInterface;

class CameraSettingActivity$74 implements DialogInterface.OnClickListener {
    final CameraSettingActivity activity;
    
    CameraSettingActivity$74(final CameraSettingActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void onClick(final DialogInterface dialogInterface, final int which) {
        dialogInterface.dismiss();
    }
}

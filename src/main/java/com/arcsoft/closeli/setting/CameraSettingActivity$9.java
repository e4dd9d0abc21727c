/*
 * Choice handler of the record-mode list that only stores the picked position plus one, for
 * example 3 for the third item; CameraSettingActivity$8 sends it later.
 */
package com.arcsoft.closeli.setting;

import android.content.DialogInterface;

class CameraSettingActivity$9 implements DialogInterface.OnClickListener {
    final CameraSettingActivity activity;
    
    CameraSettingActivity$9(final CameraSettingActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void onClick(final DialogInterface dialogInterface, final int which) {
        this.activity.recordModelValue = which + 1;
    }
}

/*
 * Decline handler that closes the dialog, clears the activity's dialog field and sets the
 * public-share switch back to unchecked without sending any share request.
 */
package com.arcsoft.closeli.setting;

import android.content.DialogInterface;

class CameraSettingActivity$84 implements DialogInterface.OnClickListener {
    final CameraSettingActivity activity;
    
    CameraSettingActivity$84(final CameraSettingActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void onClick(final DialogInterface dialogInterface, final int which) {
        dialogInterface.dismiss();
        this.activity.dialog = null;
        this.activity.sharePublicItem.setChecked(false, false);
    }
}

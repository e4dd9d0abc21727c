/*
 * Confirm handler for the record-mode choice that sends the mode picked earlier to the camera as
 * command 97, wrapped in a new SdCard object.
 */
package com.arcsoft.closeli.setting;

import android.content.DialogInterface;

import com.arcsoft.esd.SdCard;

class CameraSettingActivity$8 implements DialogInterface.OnClickListener {
    final CameraSettingActivity activity;
    
    CameraSettingActivity$8(final CameraSettingActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void onClick(final DialogInterface dialogInterface, final int which) {
        dialogInterface.dismiss();
        final SdCard sdCard = new SdCard();
        // This value is set by the choice handler in CameraSettingActivity$9 as the list position
        // plus one.
        sdCard.recordModel = this.activity.recordModelValue;
        this.activity.sendCommand(97, sdCard);
        this.activity.dialog = null;
    }
}

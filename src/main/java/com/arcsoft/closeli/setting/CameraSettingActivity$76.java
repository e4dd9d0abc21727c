/*
 * Confirm handler for removing a camera: it closes the dialog, clears the activity's reference,
 * records an analytics event, then either starts service cancellation or powers the camera off
 * through setCameraPower(false).
 */
package com.arcsoft.closeli.setting;

import android.content.DialogInterface;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.IPCamApplication;
import com.arcsoft.closeli.ProductType;

class CameraSettingActivity$76 implements DialogInterface.OnClickListener {
    final CameraSettingActivity activity;
    
    CameraSettingActivity$76(final CameraSettingActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void onClick(final DialogInterface dialogInterface, final int which) {
        dialogInterface.dismiss();
        this.activity.dialog = null;
        IPCamApplication.getInstance().logEvent("1_Settings_DeleteCamera");
        // On Privarex builds, a camera with service type 1, 2, 3 or 4 goes to service cancellation
        // instead of a direct power-off.
        if (ProductType.Privarex == AppConfig.productType && (this.activity.cameraInfo.getDvrServiceId() == 3 || this.activity.cameraInfo.getDvrServiceId() == 4 || this.activity.cameraInfo.getDvrServiceId() == 1 || this.activity.cameraInfo.getDvrServiceId() == 2)) {
            this.activity.confirmCancelService();
            return;
        }
        // Reached on builds other than Privarex, and on Privarex for cameras whose service id is
        // outside 1 to 4, for example 0 or 5.
        this.activity.setCameraPower(false);
    }
}

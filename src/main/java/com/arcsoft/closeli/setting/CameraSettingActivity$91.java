/*
 * Confirm handler for a firmware update that first clears updateDialog. If P2pManager reports the
 * camera online, it broadcasts the update request with the camera's source id and closes the
 * settings screen. Otherwise it shows a lost-connection toast and the screen stays open.
 */
package com.arcsoft.closeli.setting;

import android.content.DialogInterface;
import android.content.Intent;

import com.arcsoft.closeli.events.P2pManager;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.privarex.ipc.R;

class CameraSettingActivity$91 implements DialogInterface.OnClickListener {
    final CameraSettingActivity activity;
    
    CameraSettingActivity$91(final CameraSettingActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void onClick(final DialogInterface dialogInterface, final int which) {
        dialogInterface.dismiss();
        this.activity.updateDialog = null;
        if (P2pManager.isOnline(this.activity.cameraInfo.getSrcId())) {
            final Intent intent = new Intent("com.privarex.ipc.UpdateCameraFirmware");
            intent.putExtra("com.privarex.ipc.src", this.activity.cameraInfo.getSrcId());
            this.activity.sendBroadcast(intent);
            // The screen closes only after the broadcast has been sent.
            this.activity.finish();
            return;
        }
        DeviceUtils.showToast(this.activity.getApplicationContext(), this.activity.getString(R.string.lost_connection));
    }
}

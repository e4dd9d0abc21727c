/*
 * Click handler that opens the device name editor for a result, passing the gateway flag, the
 * source id and the current camera name. While the item is selected it only shows the failure
 * message.
 */
package com.arcsoft.closeli.setting;

import android.content.Intent;
import android.view.View;

class CameraSettingActivity$19 implements View.OnClickListener {
    final /* synthetic */ CameraSettingActivity activity;

    CameraSettingActivity$19(CameraSettingActivity cameraSettingActivity) {
        this.activity = cameraSettingActivity;
    }

    public void onClick(View v) {
        if (this.activity.deviceNameItem.isSelected()) {
            this.activity.showOperationFailed();
            return;
        }
        Intent intent = new Intent(this.activity, CameraSettingDeviceNameEditActivity.class);
        intent.putExtra("com.privarex.ipc.isGateway", this.activity.isGateway);
        intent.putExtra("com.privarex.ipc.src", this.activity.cameraInfo.getSrcId());
        intent.putExtra("com.privarex.ipc.devicename", this.activity.cameraInfo.getName());
        this.activity.startActivityForResult(intent, 0);
    }
}

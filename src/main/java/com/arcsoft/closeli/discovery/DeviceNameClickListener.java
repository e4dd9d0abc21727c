/*
 * Opens the device name editor for the camera being added, passing its id, its current name and an
 * add-camera flag. The result comes back to the activity with request code 0.
 */
package com.arcsoft.closeli.discovery;

import android.content.Intent;
import android.view.View;

import com.arcsoft.closeli.setting.CameraSettingDeviceNameEditActivity;

class DeviceNameClickListener implements View.OnClickListener {
    final SetUpHorizontalPage owner;

    DeviceNameClickListener(SetUpHorizontalPage setUpHorizontalPage) {
        this.owner = setUpHorizontalPage;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.owner.activity, CameraSettingDeviceNameEditActivity.class);
        intent.putExtra("com.privarex.ipc.src", this.owner.srcId);
        intent.putExtra("com.privarex.ipc.devicename", this.owner.deviceName);
        intent.putExtra("com.privarex.ipc.AddCamera", true);
        this.owner.activity.startActivityForResult(intent, 0);
    }
}

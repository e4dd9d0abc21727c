/*
 * Listener for the LED switch that logs when it is turned off. While the item is selected, it
 * posts a revert after 50 ms. Otherwise it sends command 19 with 1 for on and 0 for off.
 */
package com.arcsoft.closeli.setting;

import android.widget.CompoundButton;

import com.arcsoft.closeli.IPCamApplication;

class CameraSettingActivity$21 implements CompoundButton.OnCheckedChangeListener {
    final /* synthetic */ CameraSettingActivity activity;

    CameraSettingActivity$21(CameraSettingActivity cameraSettingActivity) {
        this.activity = cameraSettingActivity;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!isChecked) {
            IPCamApplication.getInstance().logEvent("1_Settings_TurnOffLedIndicator");
        }
        if (this.activity.ledItem.isSelected()) {
            this.activity.uiHandler.postDelayed(new CameraSettingActivity$21$1(this, isChecked), 50);
        } else {
            this.activity.sendCommand(19, isChecked ? 1 : 0);
        }
    }
}

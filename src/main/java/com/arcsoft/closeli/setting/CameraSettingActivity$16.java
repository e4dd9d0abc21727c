/*
 * Listener for the HD switch that logs when HD is turned off. While the item is selected, it posts
 * a revert of the switch after 50 ms. Otherwise it records the new state in restartParam (1 for
 * on, 0 for off) and applies it through updateHdSetting.
 */
package com.arcsoft.closeli.setting;

import android.widget.CompoundButton;

import com.arcsoft.closeli.IPCamApplication;

class CameraSettingActivity$16 implements CompoundButton.OnCheckedChangeListener {
    final /* synthetic */ CameraSettingActivity activity;

    CameraSettingActivity$16(CameraSettingActivity cameraSettingActivity) {
        this.activity = cameraSettingActivity;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!isChecked) {
            IPCamApplication.getInstance().logEvent("1_Settings_TurnOffHD");
        }
        if (this.activity.videoFormatItem.isSelected()) {
            this.activity.uiHandler.postDelayed(new CameraSettingActivity$16$1(this, isChecked), 50);
        } else {
            this.activity.restartParam = isChecked ? 1 : 0;
            this.activity.updateHdSetting();
        }
    }
}

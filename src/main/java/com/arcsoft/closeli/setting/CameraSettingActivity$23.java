/*
 * Listener for the rotate switch that logs only when rotation is turned on. While the item is
 * selected, it posts a revert after 50 ms. Otherwise it calls confirmRotate, which is not given
 * the new state.
 */
package com.arcsoft.closeli.setting;

import android.widget.CompoundButton;

import com.arcsoft.closeli.IPCamApplication;

class CameraSettingActivity$23 implements CompoundButton.OnCheckedChangeListener {
    final /* synthetic */ CameraSettingActivity activity;

    CameraSettingActivity$23(CameraSettingActivity cameraSettingActivity) {
        this.activity = cameraSettingActivity;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            IPCamApplication.getInstance().logEvent("1_Settings_RotateImage");
        }
        if (this.activity.rotateCanvasItem.isSelected()) {
            this.activity.uiHandler.postDelayed(new CameraSettingActivity$23$1(this, isChecked), 50);
        } else {
            this.activity.confirmRotate();
        }
    }
}

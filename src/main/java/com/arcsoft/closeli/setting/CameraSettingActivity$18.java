package com.arcsoft.closeli.setting;

import android.widget.CompoundButton;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.IPCamApplication;
import com.arcsoft.closeli.ProductType;

class CameraSettingActivity$18 implements CompoundButton.OnCheckedChangeListener {
    final /* synthetic */ CameraSettingActivity activity;

    CameraSettingActivity$18(CameraSettingActivity cameraSettingActivity) {
        this.activity = cameraSettingActivity;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int i = 1;
        if (!isChecked) {
            IPCamApplication.getInstance().logEvent("1_Settings_TurnOffMicphone");
        }
        // While the item is busy, the switch is reverted after 50 ms and no command is sent.
        if (this.activity.cameraSoundItem.isSelected()) {
            this.activity.uiHandler.postDelayed(new CameraSettingActivity$18$1(this, isChecked), 50);
            return;
        }
        // Outside Privarex builds, or when sound detection is off or unknown, command 37 is sent
        // directly with 1 for on and 0 for off.
        if (AppConfig.productType != ProductType.Privarex || this.activity.profile == null || !this.activity.profile.bSoundDetection) {
            if (!isChecked) {
                i = 0;
            }
            this.activity.sendCommand(37, i);
        } else if (!isChecked) {
            // Sound detection is on, so turning off the microphone needs confirmation
            this.activity.confirmSoundOff();
        } else {
            this.activity.sendCommand(37, 1);
        }
    }
}

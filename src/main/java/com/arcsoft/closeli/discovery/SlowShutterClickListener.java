package com.arcsoft.closeli.discovery;

import android.view.View;
import android.widget.ToggleButton;

import com.arcsoft.closeli.Logger;

/**
 * The slow shutter switch of a LAN camera. The camera's LAN port has no command for it, so the
 * switch only keeps its state on this screen.
 */
class SlowShutterClickListener implements View.OnClickListener {
    final DeviceSettingActivity activity;

    SlowShutterClickListener(DeviceSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Logger.log("DeviceSettingActivity", "slow shutter of " + activity.src + ": " + ((ToggleButton) v).isChecked());
    }
}

package com.arcsoft.closeli.discovery;

import android.view.View;
import android.widget.ToggleButton;

import com.arcsoft.closeli.Logger;

/**
 * The day/night mode switch of a LAN camera. The camera's LAN port has no command for it, so the
 * switch only keeps its state on this screen.
 */
class DayNightToggleListener implements View.OnClickListener {
    final DeviceSettingActivity activity;

    DayNightToggleListener(DeviceSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Logger.log("DeviceSettingActivity", "day/night mode of " + activity.src + ": " + ((ToggleButton) v).isChecked());
    }
}

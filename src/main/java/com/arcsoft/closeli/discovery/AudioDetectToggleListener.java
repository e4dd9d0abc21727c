package com.arcsoft.closeli.discovery;

import android.view.View;
import android.widget.ToggleButton;

import com.arcsoft.closeli.Logger;

/**
 * The sound detection switch of a LAN camera. The camera's LAN port has no command for it, so the
 * switch only keeps its state on this screen.
 */
class AudioDetectToggleListener implements View.OnClickListener {
    final DeviceSettingActivity activity;

    AudioDetectToggleListener(DeviceSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Logger.log("DeviceSettingActivity", "sound detection of " + activity.src + ": " + ((ToggleButton) v).isChecked());
    }
}

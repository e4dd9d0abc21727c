package com.arcsoft.closeli.discovery;

import android.view.View;

import com.privarex.ipc.R;

/**
 * The sound detection row: works as a tap on its switch (the row is made not clickable).
 */
class AudioDetectClickListener implements View.OnClickListener {
    final DeviceSettingActivity activity;

    AudioDetectClickListener(DeviceSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.findViewById(R.id.device_setting_tbtn_audio_detect).performClick();
    }
}

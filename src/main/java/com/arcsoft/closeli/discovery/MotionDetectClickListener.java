package com.arcsoft.closeli.discovery;

import android.view.View;

/**
 * The motion detection row: works as a tap on its switch.
 */
class MotionDetectClickListener implements View.OnClickListener {
    final DeviceSettingActivity activity;

    MotionDetectClickListener(DeviceSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.motionDetectToggle.performClick();
    }
}

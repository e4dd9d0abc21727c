package com.arcsoft.closeli.discovery;

import android.view.View;
import android.widget.ToggleButton;

/**
 * The motion detection switch of a LAN camera: sends the new state (command 14081/2); the
 * answer comes as the "SetMotionDetect" broadcast.
 */
class MotionDetectToggleListener implements View.OnClickListener {
    final DeviceSettingActivity activity;

    MotionDetectToggleListener(DeviceSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showLoading();
        new DeviceSettingManager(activity).setMotionDetect(activity.src, activity.ipAddress, 9005, ((ToggleButton) v).isChecked());
    }
}

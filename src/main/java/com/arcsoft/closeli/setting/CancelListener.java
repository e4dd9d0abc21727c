package com.arcsoft.closeli.setting;

import android.view.View;

/**
 * Cancel of the monitor screen's time popup: closes it without taking the wheel's choice.
 */
class CancelListener implements View.OnClickListener {
    final CameraSettingMonitorActivity activity;

    CancelListener(CameraSettingMonitorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideTimePopup();
    }
}

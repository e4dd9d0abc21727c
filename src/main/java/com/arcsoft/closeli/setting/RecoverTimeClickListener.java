package com.arcsoft.closeli.setting;

import android.view.View;

/**
 * The recover-time row of the monitor screen: opens the time popup.
 */
class RecoverTimeClickListener implements View.OnClickListener {
    final CameraSettingMonitorActivity activity;

    RecoverTimeClickListener(CameraSettingMonitorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showTimePopup();
    }
}

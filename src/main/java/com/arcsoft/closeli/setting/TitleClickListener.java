package com.arcsoft.closeli.setting;

import android.view.View;

/**
 * The monitor screen's title (its back label): closes the screen.
 */
class TitleClickListener implements View.OnClickListener {
    final CameraSettingMonitorActivity activity;

    TitleClickListener(CameraSettingMonitorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

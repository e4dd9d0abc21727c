package com.arcsoft.closeli.discovery;

import android.view.View;

/**
 * The back arrow of the LAN camera settings: closes them.
 */
class BackClickListener implements View.OnClickListener {
    final DeviceSettingActivity activity;

    BackClickListener(DeviceSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

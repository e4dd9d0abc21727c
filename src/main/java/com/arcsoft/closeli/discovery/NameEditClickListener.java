package com.arcsoft.closeli.discovery;

import android.view.View;

/**
 * The edit button by the LAN camera's name: opens the rename dialog.
 */
class NameEditClickListener implements View.OnClickListener {
    final DeviceSettingActivity activity;

    NameEditClickListener(DeviceSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showRenameDialog();
    }
}

/*
 * Click handler for night mode. It shows the failure message while the item is selected and
 * otherwise opens the activity's night mode choice.
 */
package com.arcsoft.closeli.setting;

import android.view.View;

class CameraSettingActivity$22 implements View.OnClickListener {
    final /* synthetic */ CameraSettingActivity activity;

    CameraSettingActivity$22(CameraSettingActivity cameraSettingActivity) {
        this.activity = cameraSettingActivity;
    }

    public void onClick(View v) {
        if (this.activity.nightModeItem.isSelected()) {
            this.activity.showOperationFailed();
        } else {
            this.activity.showNightModeChoice();
        }
    }
}

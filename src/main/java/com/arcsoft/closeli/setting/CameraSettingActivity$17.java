/*
 * Click handler for video quality. It shows the failure message while the item is selected and
 * otherwise opens the activity's quality choice.
 */
package com.arcsoft.closeli.setting;

import android.view.View;

class CameraSettingActivity$17 implements View.OnClickListener {
    final /* synthetic */ CameraSettingActivity activity;

    CameraSettingActivity$17(CameraSettingActivity cameraSettingActivity) {
        this.activity = cameraSettingActivity;
    }

    public void onClick(View v) {
        if (this.activity.videoQualityItem.isSelected()) {
            this.activity.showOperationFailed();
        } else {
            this.activity.showVideoQualityChoice();
        }
    }
}

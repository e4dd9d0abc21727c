/*
 * Click handler that only shows the cloud_invalid string as a toast over the settings activity. It
 * opens no screen and changes no setting.
 */
package com.arcsoft.closeli.setting;

import android.view.View;

import com.arcsoft.closeli.utils.DeviceUtils;
import com.privarex.ipc.R;

class CameraSettingActivity$13 implements View.OnClickListener {
    final /* synthetic */ CameraSettingActivity activity;

    CameraSettingActivity$13(CameraSettingActivity cameraSettingActivity) {
        this.activity = cameraSettingActivity;
    }

    public void onClick(View v) {
        DeviceUtils.showToast(this.activity, R.string.cloud_invalid);
    }
}

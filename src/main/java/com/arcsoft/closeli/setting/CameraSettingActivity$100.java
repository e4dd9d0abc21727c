/*
 * Camera change listener that calls refreshCameraInfo on the owning activity. It does so only for
 * event 19, and only while the activity is not finishing.
 */
package com.arcsoft.closeli.setting;

import com.arcsoft.closeli.data.CameraBrief;
import com.arcsoft.closeli.data.CameraInfo;

class CameraSettingActivity$100 implements CameraBrief {
    final /* synthetic */ CameraSettingActivity activity;

    CameraSettingActivity$100(CameraSettingActivity cameraSettingActivity) {
        this.activity = cameraSettingActivity;
    }

    @Override
    public void onCameraChanged(CameraInfo camera, int event, Object data) {
        if (!this.activity.isFinishing() && event == 19) {
            this.activity.refreshCameraInfo();
        }
    }
}

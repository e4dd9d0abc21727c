/*
 * Click handler that logs an analytics event and opens the clip image list for this camera. It
 * passes only the source id and starts the screen for a result with request code 0.
 */
package com.arcsoft.closeli.setting;

import android.content.Intent;
import android.view.View;

import com.arcsoft.closeli.IPCamApplication;

class CameraSettingActivity$11 implements View.OnClickListener {
    final /* synthetic */ CameraSettingActivity activity;

    CameraSettingActivity$11(CameraSettingActivity cameraSettingActivity) {
        this.activity = cameraSettingActivity;
    }

    public void onClick(View v) {
        IPCamApplication.getInstance().logEvent("1_Settings_ViewTimingSnapshot");
        Intent intent = new Intent(this.activity, CameraSettingClipImagesActivity.class);
        intent.putExtra("com.privarex.ipc.src", this.activity.cameraInfo.getSrcId());
        this.activity.startActivityForResult(intent, 0);
    }
}

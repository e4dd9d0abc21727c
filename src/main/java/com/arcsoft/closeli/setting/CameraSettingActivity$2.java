/*
 * Click handler that opens the local storage status screen for this camera. It passes only the
 * source id, starts the screen for a result with request code 0, and logs no event.
 */
package com.arcsoft.closeli.setting;

import android.content.Intent;
import android.view.View;

class CameraSettingActivity$2 implements View.OnClickListener {
    final /* synthetic */ CameraSettingActivity activity;

    CameraSettingActivity$2(CameraSettingActivity cameraSettingActivity) {
        this.activity = cameraSettingActivity;
    }

    public void onClick(View v) {
        Intent intent = new Intent(this.activity, CameraSettingEyePlusLocalStorageStatusActivity.class);
        intent.putExtra("com.privarex.ipc.src", this.activity.cameraInfo.getSrcId());
        this.activity.startActivityForResult(intent, 0);
    }
}

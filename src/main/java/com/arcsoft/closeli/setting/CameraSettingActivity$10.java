/*
 * Click handler that logs an analytics event and opens the clip-image settings screen. It passes
 * the camera's source id plus the current image flag, the timing level and the list of levels, all
 * read from the owning activity.
 */
package com.arcsoft.closeli.setting;

import android.content.Intent;
import android.view.View;

import com.arcsoft.closeli.IPCamApplication;

class CameraSettingActivity$10 implements View.OnClickListener {
    final /* synthetic */ CameraSettingActivity activity;

    CameraSettingActivity$10(CameraSettingActivity cameraSettingActivity) {
        this.activity = cameraSettingActivity;
    }

    public void onClick(View v) {
        IPCamApplication.getInstance().logEvent("1_Settings_EnterTimingSnapshot");
        Intent intent = new Intent(this.activity, CameraSettingClipImagesSettingActivity.class);
        intent.putExtra("com.privarex.ipc.src", this.activity.cameraInfo.getSrcId());
        intent.putExtra("com.privarex.ipc.Setting_clip_image_status", this.activity.profile.bImage);
        intent.putExtra("com.privarex.ipc.Setting_clip_image_current_level", this.activity.profile.sImageTimingLevel);
        intent.putExtra("com.privarex.ipc.Setting_clip_image_levles", this.activity.clipImageLevels);
        // This starts the screen for a result with request code 0. The other setting screens
        // opened here use the same code, so the owning activity's result handling covers all of
        // them.
        this.activity.startActivityForResult(intent, 0);
    }
}

/*
 * Menu listener for the overlay opened from the settings button. Camera settings open
 * CameraSettingActivity with the source id and h5Enabled as the gateway flag, except for one
 * product type, where canOpenFullSettings chooses between that screen and SmbSettingActivity.
 * Recorded videos and the HD switch forward to the controller; show and dismiss need no action.
 */
package com.arcsoft.closeli;

import android.content.Intent;

import com.arcsoft.closeli.setting.CameraSettingActivity;
import com.arcsoft.closeli.setting.SmbSettingActivity;
import com.arcsoft.closeli.smb.SmbManager;

class MediaPlayerController$50$1 implements OverlayMenuListener {
    final MediaPlayerController$50 clickListener;

    MediaPlayerController$50$1(MediaPlayerController$50 clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onCameraSettings() {
        // Logged before any branch, so every path records the event.
        IPCamApplication.getInstance().logEvent("1_Video_CameraSettings");
        Intent intent;
        if (AppConfig.productType == ProductType.PrivarexSMB) {
            if (SmbManager.getInstance().canOpenFullSettings()) {
                intent = new Intent();
                intent.putExtra("com.privarex.ipc.src", this.clickListener.controller.cameraInfo.getSrcId());
                intent.putExtra("com.privarex.ipc.isGateway", this.clickListener.controller.h5Enabled);
                intent.setClass(this.clickListener.controller.activity, CameraSettingActivity.class);
                this.clickListener.controller.activity.startActivity(intent);
                // Each return keeps the default launch at the end from opening a second activity.
                return;
            }
            // This fallback passes only the source id, without the gateway flag.
            intent = new Intent();
            intent.putExtra("com.privarex.ipc.src", this.clickListener.controller.cameraInfo.getSrcId());
            intent.setClass(this.clickListener.controller.activity, SmbSettingActivity.class);
            this.clickListener.controller.activity.startActivity(intent);
            return;
        }
        intent = new Intent();
        intent.putExtra("com.privarex.ipc.src", this.clickListener.controller.cameraInfo.getSrcId());
        intent.putExtra("com.privarex.ipc.isGateway", this.clickListener.controller.h5Enabled);
        intent.setClass(this.clickListener.controller.activity, CameraSettingActivity.class);
        this.clickListener.controller.activity.startActivity(intent);
    }

    @Override
    public void onRecordedVideos() {
        this.clickListener.controller.openRecordedVideos();
    }

    @Override
    public void onMenuShown() {
    }

    @Override
    public void onHdChanged(boolean enabled) {
        // The new HD state goes straight to restartCamera.
        this.clickListener.controller.restartCamera(enabled);
    }

    @Override
    public void onMenuDismissed() {
    }
}

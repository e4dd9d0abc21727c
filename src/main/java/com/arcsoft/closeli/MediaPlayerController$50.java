/*
 * Settings button click with three outcomes: delete mode shows only the delete-shared dialog; with
 * openSettingsDirectly it launches CameraSettingActivity for a result with request code 1;
 * otherwise it builds a new OverlayController, sets its HD state and option, and shows it on
 * avatarView with a listener for menu choices.
 */
package com.arcsoft.closeli;

import android.content.Intent;
import android.view.View;

import com.arcsoft.closeli.setting.CameraSettingActivity;

class MediaPlayerController$50 implements View.OnClickListener {
    final MediaPlayerController controller;

    MediaPlayerController$50(MediaPlayerController mediaPlayerController) {
        this.controller = mediaPlayerController;
    }

    @Override
    public void onClick(View view) {
        boolean optionVisible = true;
        boolean hdEnabled = false;
        if (this.controller.deleteMode) {
            this.controller.showDeleteSharedDialog();
        } else if (AppConfig.openSettingsDirectly) {
            IPCamApplication.getInstance().logEvent("1_Video_CameraSettings");
            Intent intent = new Intent();
            intent.putExtra("com.privarex.ipc.src", this.controller.cameraInfo.getSrcId());
            intent.putExtra("com.privarex.ipc.isGateway", this.controller.h5Enabled);
            intent.setClass(this.controller.activity, CameraSettingActivity.class);
            this.controller.activity.startActivityForResult(intent, 1);
            // Pause is reported only when the config asks for it and callbacks exist.
            if (AppConfig.notifySettingsOpened && this.controller.callbacks != null) {
                this.controller.callbacks.onPlaybackPaused();
            }
        } else {
            // The previous overlay is dismissed before replacement so it does not stay on screen
            // under the new one.
            if (this.controller.deviceController != null) {
                this.controller.deviceController.dismiss();
                this.controller.deviceController = null;
            }
            this.controller.deviceController = new OverlayController(this.controller.activity);
            OverlayController overlay = this.controller.deviceController;
            // HD counts as on only for a stored quality of On, compared ignoring case.
            if (this.controller.cameraInfo.getVideoQuality().equalsIgnoreCase("On")) {
                hdEnabled = true;
            }
            overlay.setHdEnabled(hdEnabled);
            overlay = this.controller.deviceController;
            // The HD option is hidden for shared, non-editable, public or DVR-expired cameras, and
            // whenever restartAvailable is false.
            if (this.controller.cameraInfo.isSharedCamera() || !this.controller.cameraInfo.canEdit() || this.controller.cameraInfo.isPublicCamera() || this.controller.cameraInfo.isDvrExpired()) {
                optionVisible = false;
            }
            overlay.setHdOptionVisible(optionVisible && this.controller.restartAvailable);
            this.controller.deviceController.show(this.controller.avatarView, new MediaPlayerController$50$1(this), OverlayMode.LivePreview);
        }
    }
}

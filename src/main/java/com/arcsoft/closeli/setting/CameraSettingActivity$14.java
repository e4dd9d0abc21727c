/*
 * Click handler for the access item. It shows the failure message while the item is selected,
 * hands local cameras to handleDirectAccess, and otherwise opens a settings dialog fragment keyed
 * by the camera's source id.
 */
package com.arcsoft.closeli.setting;

import android.os.Bundle;
import android.view.View;

class CameraSettingActivity$14 implements View.OnClickListener {
    final /* synthetic */ CameraSettingActivity activity;

    CameraSettingActivity$14(CameraSettingActivity cameraSettingActivity) {
        this.activity = cameraSettingActivity;
    }

    public void onClick(View v) {
        if (this.activity.accessItem.isSelected()) {
            this.activity.showOperationFailed();
        } else if (this.activity.cameraInfo.isLocalCamera()) {
            this.activity.handleDirectAccess();
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("com.privarex.ipc.src", this.activity.cameraInfo.getSrcId());
            // The dialog field and activeDialogFragment are set together here. The callback
            // created on this line clears them together when the dialog reports a result.
            this.activity.settingsDialog = new SettingsDialogFragment(new CameraSettingActivity$14$1(this), this.activity);
            this.activity.settingsDialog.setArguments(bundle);
            this.activity.settingsDialog.showDialog();
            this.activity.activeDialogFragment = this.activity.settingsDialog;
        }
    }
}

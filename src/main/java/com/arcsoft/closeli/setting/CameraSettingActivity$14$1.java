/*
 * Result callback for the settings dialog. If the dialog is still open, it prepares the activity
 * for closing, dismisses the dialog and clears both dialog references. In every case it then
 * reloads the profile.
 */
package com.arcsoft.closeli.setting;

import android.os.Bundle;

class CameraSettingActivity$14$1 implements ResultCallback {
    final /* synthetic */ CameraSettingActivity$14 listener;

    CameraSettingActivity$14$1(CameraSettingActivity$14 this$1) {
        this.listener = this$1;
    }

    @Override
    public void onResult(Bundle result) {
        if (this.listener.activity.settingsDialog != null) {
            this.listener.activity.prepareDialogClose();
            this.listener.activity.settingsDialog.dismissDialog();
            this.listener.activity.settingsDialog = null;
            this.listener.activity.activeDialogFragment = null;
        }
        this.listener.activity.refreshProfile();
    }
}

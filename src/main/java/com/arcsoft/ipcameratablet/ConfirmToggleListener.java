/*
 * Dialog button listener that passes its camera and settings switch to
 * mainPage.confirmSwitchChange. It ignores both the dialog and the button index, so any button it
 * is attached to confirms the change.
 */
package com.arcsoft.ipcameratablet;

import android.content.DialogInterface;

import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.widget.SettingsSwitch;

class ConfirmToggleListener implements DialogInterface.OnClickListener{


    final MainTabletPage mainPage;
    final CameraInfo camera;
    final SettingsSwitch switchView;

    ConfirmToggleListener(MainTabletPage mainPage, CameraInfo camera, SettingsSwitch switchView) {
        this.mainPage = mainPage;
        this.camera = camera;
        this.switchView = switchView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        mainPage.confirmSwitchChange(camera, switchView);
    }
}

package com.arcsoft.closeli.discovery;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Back while the LAN camera settings wait for the camera: stops waiting (the answer, if it
 * comes, still updates the screen).
 */
class ProgressKeyListener implements DialogInterface.OnKeyListener {
    final DeviceSettingActivity activity;

    ProgressKeyListener(DeviceSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            activity.hideLoading();
            return true;
        }
        return false;
    }
}

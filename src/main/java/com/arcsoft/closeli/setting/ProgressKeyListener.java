/*
 * Consumes every Back event on the dialog, down and up, but acts only on the up event. So one
 * press hides the progress and finishes the screen once.
 */
package com.arcsoft.closeli.setting;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Back on the monitor screen's progress dialog: stops waiting and closes the screen.
 */
class ProgressKeyListener implements DialogInterface.OnKeyListener {
    final CameraSettingMonitorActivity activity;

    ProgressKeyListener(CameraSettingMonitorActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            // Other keys go on to the dialog's default handling.
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_UP) {
            activity.hideProgress();
            activity.finish();
        }
        return true;
    }
}

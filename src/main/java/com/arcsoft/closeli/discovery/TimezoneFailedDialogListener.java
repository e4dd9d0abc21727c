package com.arcsoft.closeli.discovery;

import android.content.DialogInterface;

/**
 * OK on "the time zone was not set" after setup: the camera keeps its zone and the page closes.
 */
class TimezoneFailedDialogListener implements DialogInterface.OnClickListener {
    final CameraTimezoneCallback callback;

    TimezoneFailedDialogListener(CameraTimezoneCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.callback.owner.closePage();
    }
}

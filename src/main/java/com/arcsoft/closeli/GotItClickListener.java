package com.arcsoft.closeli;

import android.content.DialogInterface;

/**
 * "Got it" on the warning that the camera follows a schedule: the camera is turned on by hand all
 * the same.
 */
class GotItClickListener implements DialogInterface.OnClickListener {
    final MediaPlayerController owner;

    GotItClickListener(MediaPlayerController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.sendDeviceCommand();
    }
}

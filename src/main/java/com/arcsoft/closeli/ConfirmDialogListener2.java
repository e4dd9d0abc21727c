/*
 * Dialog button handler that dismisses the dialog and then sends request 30 with the boolean
 * captured at construction. The value is therefore fixed when the listener is built, not when the
 * button is clicked.
 */
package com.arcsoft.closeli;

import android.content.DialogInterface;

class ConfirmDialogListener2 implements DialogInterface.OnClickListener {
    final MediaPlayerController owner;
    final boolean checked;

    ConfirmDialogListener2(MediaPlayerController paramMediaPlayerController, boolean paramBoolean) {
        this.owner = paramMediaPlayerController;
        this.checked = paramBoolean;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        paramDialogInterface.dismiss();
        this.owner.sendPtzRequest(30, Boolean.valueOf(this.checked));
    }
}

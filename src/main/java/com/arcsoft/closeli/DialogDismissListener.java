/*
 * Dialog button handler that only dismisses the dialog, whichever button index it receives; no
 * request or other controller call follows.
 */
package com.arcsoft.closeli;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
    final MediaPlayerController owner;

    DialogDismissListener(MediaPlayerController paramMediaPlayerController) {
        this.owner = paramMediaPlayerController;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        paramDialogInterface.dismiss();
    }
}

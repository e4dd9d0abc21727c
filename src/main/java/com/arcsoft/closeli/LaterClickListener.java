/*
 * Closes the dialog given at construction when the view is clicked; nothing else happens, so no
 * update is retried or recorded.
 */
package com.arcsoft.closeli;

import android.app.AlertDialog;
import android.view.View;

/**
 * "Later" on the failed-update dialog: closes it.
 */
class LaterClickListener implements View.OnClickListener {
    final MediaPlayerController owner;
    final AlertDialog dialog;

    LaterClickListener(MediaPlayerController owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}

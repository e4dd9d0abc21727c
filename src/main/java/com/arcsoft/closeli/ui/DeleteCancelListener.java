package com.arcsoft.closeli.ui;

import android.content.DialogInterface;

/**
 * Cancel of the record menu's delete confirmation: only closes it.
 */
class DeleteCancelListener implements DialogInterface.OnClickListener {
    final RecordOpMenuDialog dialog;

    DeleteCancelListener(RecordOpMenuDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface d, int which) {
        d.dismiss();
    }
}

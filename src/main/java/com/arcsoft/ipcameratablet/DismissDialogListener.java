/*
 * Dialog button listener that closes the dialog whichever button was pressed, without changing
 * page state.
 */
package com.arcsoft.ipcameratablet;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final MainTabletPage page;

    DismissDialogListener(MainTabletPage page) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}

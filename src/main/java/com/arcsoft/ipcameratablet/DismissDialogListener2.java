/*
 * Dialog button listener that dismisses the dialog passed to onClick and does nothing else.
 */
package com.arcsoft.ipcameratablet;

import android.content.DialogInterface;

class DismissDialogListener2 implements DialogInterface.OnClickListener {

    final MainTabletPage mainPage;

    DismissDialogListener2(MainTabletPage mainPage) {
        this.mainPage = mainPage;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

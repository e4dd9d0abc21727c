/*
 * Dialog button that empties the pending notification queue, if there is one, updates its view,
 * shows the empty state and closes the dialog.
 */
package com.arcsoft.ipcameratablet;

import android.content.DialogInterface;

class ClearListDialogListener implements DialogInterface.OnClickListener {
    final MainTabletPage page;

    ClearListDialogListener(MainTabletPage page) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (page.pendingNotifications != null) {
            page.pendingNotifications.clear();
            page.updatePendingNotifications();
        }
        page.updateEmptyView(true);
        dialog.dismiss();
    }

}

/*
 * Tap handler that asks the details dialog to refresh its content.
 */
package com.arcsoft.ipcameratablet;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final MainTabletPage page;

    RefreshClickListener(MainTabletPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View view) {
        page.detailsDialog.refresh();
    }

}

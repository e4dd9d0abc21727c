/*
 * Click listener that dismisses the page's cameraDialog, whichever view was clicked.
 */
package com.arcsoft.ipcameratablet;

import android.view.View;

class CloseDialogListener implements View.OnClickListener {

    final MainTabletPage mainPage;

    CloseDialogListener(MainTabletPage mainPage) {
        this.mainPage = mainPage;
    }

    @Override
    public void onClick(View view) {
        mainPage.cameraDialog.dismiss();
    }
}

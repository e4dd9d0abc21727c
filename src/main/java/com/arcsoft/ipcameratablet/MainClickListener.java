/*
 * Click handler that sends any tap to page.openMainPage.
 */
package com.arcsoft.ipcameratablet;

import android.view.View;

class MainClickListener implements View.OnClickListener {
    final MainTabletPage page;

    MainClickListener(MainTabletPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View view) {
        page.openMainPage();
    }

}

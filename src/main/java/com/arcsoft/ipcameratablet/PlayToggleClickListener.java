/*
 * Tap handler that starts playback in the details dialog only when it is not already playing, so
 * repeated taps never restart it.
 */
package com.arcsoft.ipcameratablet;

import android.view.View;

class PlayToggleClickListener implements View.OnClickListener {
    final MainTabletPage page;

    PlayToggleClickListener(MainTabletPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View view) {
        if (!page.detailsDialog.isPlaying()) {
            page.detailsDialog.play();
        }
    }

}

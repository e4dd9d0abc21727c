/*
 * Click handler that asks the controller to show its delete-shared dialog, whichever view was
 * clicked.
 */
package com.arcsoft.closeli;

import android.view.View;

class ShowMenuClickListener implements View.OnClickListener {
    final MediaPlayerController owner;

    ShowMenuClickListener(MediaPlayerController paramMediaPlayerController) {
        this.owner = paramMediaPlayerController;
    }

    @Override
    public void onClick(View view) {
        this.owner.showDeleteSharedDialog();
    }
}

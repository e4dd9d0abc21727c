/*
 * Click handler that hides the HD mask on the MediaPlayerController it was built with, and does
 * nothing else.
 */
package com.arcsoft.closeli;

import android.view.View;

class ActionAbClickListener implements View.OnClickListener {
    final MediaPlayerController owner;

    ActionAbClickListener(MediaPlayerController paramMediaPlayerController) {
        this.owner = paramMediaPlayerController;
    }

    @Override
    public void onClick(View view) {
        this.owner.hideHdMask();
    }
}

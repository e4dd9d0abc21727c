/*
 * Click handler that shows the HD mask on the MediaPlayerController it was built with, and does
 * nothing else.
 */
package com.arcsoft.closeli;

import android.view.View;

class ActionAaClickListener implements View.OnClickListener {
    final MediaPlayerController owner;

    ActionAaClickListener(MediaPlayerController paramMediaPlayerController) {
        this.owner = paramMediaPlayerController;
    }

    @Override
    public void onClick(View view) {
        this.owner.showHdMask();
    }
}

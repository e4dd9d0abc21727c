/*
 * Dismisses the banner, then sets display mode 8 and calls onModeChanged only if the mode differs,
 * so repeated clicks do not fire the callback again. A null callback is skipped.
 */
package com.arcsoft.closeli;

import android.view.View;

class ModeEightClickListener implements View.OnClickListener {
    final MediaPlayerController owner;

    ModeEightClickListener(MediaPlayerController paramMediaPlayerController) {
        this.owner = paramMediaPlayerController;
    }

    @Override
    public void onClick(View view) {
        this.owner.banner.dismiss();
        if (this.owner.displayMode != 8) {
            this.owner.displayMode = 8;
            if (this.owner.callback != null) {
                this.owner.callback.onModeChanged();
            }
        }
    }
}

/*
 * Toggles cruise on each click: cruiseHighlighted holds the current state, and the callback is
 * told the new state before the flag is updated to match.
 */
package com.arcsoft.closeli;

import android.view.View;

class MediaPlayerController$44 implements View.OnClickListener {
    final MediaPlayerController controller;

    MediaPlayerController$44(MediaPlayerController mediaPlayerController) {
        this.controller = mediaPlayerController;
    }

    @Override
    public void onClick(View view) {
        if (this.controller.cruiseHighlighted) {
            this.controller.callback.onCruiseChanged(false);
            this.controller.cruiseHighlighted = false;
            return;
        }
        this.controller.callback.onCruiseChanged(true);
        this.controller.cruiseHighlighted = true;
    }
}

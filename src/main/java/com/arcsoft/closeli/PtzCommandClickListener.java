package com.arcsoft.closeli;

import android.view.View;

/**
 * A button of the PTZ panel that sends one command to the camera (home, reset, patrol, flip,
 * mirror, zoom in).
 */
class PtzCommandClickListener implements View.OnClickListener {
    final MediaPlayerController owner;
    final int command;

    PtzCommandClickListener(MediaPlayerController owner, int command) {
        this.owner = owner;
        this.command = command;
    }

    @Override
    public void onClick(View view) {
        owner.sendPtzRequest(command, Integer.valueOf(1));
    }
}

/*
 * Handles the fastest (3x) speed button and mirrors the 1x and 2x handlers, so exactly one of the
 * three speed buttons stays selected.
 */
package com.arcsoft.closeli.widget;

import com.privarex.ipc.R;

import android.view.View;

/**
 * Speed button 3x: selects itself and sets the player's play mode 3.
 */
class VideoClipController$23 implements View.OnClickListener {
    final VideoClipController controller;

    VideoClipController$23(VideoClipController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        this.controller.controlsView.findViewById(R.id.fast_playing_1x).setSelected(false);
        this.controller.controlsView.findViewById(R.id.fast_playing_2x).setSelected(false);
        this.controller.controlsView.findViewById(R.id.fast_playing_3x).setSelected(true);
        // Mode 3 pairs with fast_playing_3x, just as modes 1 and 2 pair with the other two
        // buttons.
        this.controller.mediaPlayer.setPlayMode(3);
    }
}

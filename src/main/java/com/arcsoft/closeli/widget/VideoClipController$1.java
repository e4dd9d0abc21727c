/*
 * Runs when the user picks normal playback speed, changing the view state and the player's mode
 * together so the highlighted button always matches what the player does.
 */
package com.arcsoft.closeli.widget;

import com.privarex.ipc.R;

import android.view.View;

/**
 * Speed button 1x: selects itself and sets the player's play mode 1.
 */
class VideoClipController$1 implements View.OnClickListener {
    final VideoClipController controller;

    VideoClipController$1(VideoClipController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        // All three buttons are set each time, so exactly one stays selected whatever the previous
        // choice was.
        this.controller.controlsView.findViewById(R.id.fast_playing_1x).setSelected(true);
        this.controller.controlsView.findViewById(R.id.fast_playing_2x).setSelected(false);
        this.controller.controlsView.findViewById(R.id.fast_playing_3x).setSelected(false);
        this.controller.mediaPlayer.setPlayMode(1);
    }
}

// STAND-IN for the fisheye SDK helper of the same name (com.arcsoft.MediaPlayer.fisheye).
package com.arcsoft.MediaPlayer.fisheye;

import java.util.TimerTask;

/** Runs 300 ms after a release: starts the angle restore when the view is off its rest angles. */
class FishEyeTimerTask extends TimerTask {
    private final FishEyeView view;

    FishEyeTimerTask(FishEyeView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.requestRender();
    }
}

// STAND-IN for the fisheye SDK helper of the same name (com.arcsoft.MediaPlayer.fisheye).
package com.arcsoft.MediaPlayer.fisheye;

import java.util.Timer;
import java.util.TimerTask;

/** Asks the view for a redraw at the frame rate while it runs (the YUV upload is native). */
class ReadYUVDataTask {
    private final FishEyeView view;
    private Timer timer;

    ReadYUVDataTask(FishEyeView view) {
        this.view = view;
    }

    void start() {
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                view.requestRender();
            }
        }, 0, 40);
    }

    void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}

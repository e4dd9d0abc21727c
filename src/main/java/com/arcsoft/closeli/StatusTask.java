package com.arcsoft.closeli;

import android.os.Handler;

import com.arcsoft.closeli.data.CameraInfo;

/**
 * Watches the stream's buffering: when it buffers for more than a second the player screen is asked
 * (message 18) to show its spinner.
 */
class StatusTask implements Runnable {
    private static final int SHOW_LOADING = 18;
    final Player1Activity activity;
    final CameraInfo camera;
    final Handler handler;
    private boolean started;

    StatusTask(Player1Activity activity, CameraInfo camera, Handler handler) {
        this.activity = activity;
        this.camera = camera;
        this.handler = handler;
    }

    void start() {
        started = true;
    }

    /** The stream buffers (true) or plays again. */
    void update(boolean buffering) {
        handler.removeCallbacks(this);
        if (started && buffering) {
            handler.postDelayed(this, 1000);
        }
    }

    @Override
    public void run() {
        handler.sendEmptyMessage(SHOW_LOADING);
    }
}

package com.arcsoft.closeli;

import android.os.Handler;
import android.os.Looper;

import com.arcsoft.closeli.update.CameraListUpdater;

import java.util.ArrayList;

/**
 * Polls the main page's cameras every AppConfig.refreshInterval ms while the page shows and the
 * network is up: takes each camera's online state again and, for cameras running a firmware
 * update, asks the cloud how the update went (so the update ends with its success or failure).
 */
class StatusPoller implements Runnable {
    final MainPhonePage page;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean running = false;
    private boolean paused = false;
    private boolean disconnected = false;

    StatusPoller(MainPhonePage page) {
        this.page = page;
    }

    void start() {
        running = true;
        schedule();
    }

    void stop() {
        running = false;
        handler.removeCallbacks(this);
    }

    void setPaused(boolean paused) {
        this.paused = paused;
        schedule();
    }

    /** The network went away: nothing to poll until it is back. */
    void onDisconnected() {
        disconnected = true;
        handler.removeCallbacks(this);
    }

    /** The network is back: poll at once. */
    void onReconnected() {
        disconnected = false;
        handler.removeCallbacks(this);
        if (running && !paused) {
            handler.post(this);
        }
    }

    private void schedule() {
        handler.removeCallbacks(this);
        if (running && !paused && !disconnected) {
            handler.postDelayed(this, AppConfig.refreshInterval);
        }
    }

    @Override
    public void run() {
        if (!running || paused || disconnected || page.isDestroyed()) {
            return;
        }
        ArrayList<String> updating = new ArrayList<>();
        for (CameraItemHolder item : new ArrayList<>(page.cameraItems)) {
            item.cameraInfo.refreshStatus(page.activity);
            if (item.cameraInfo.isUpdating()) {
                updating.add(item.cameraInfo.getSrcId());
            }
        }
        if (!updating.isEmpty()) {
            CameraListUpdater.queryCameraStatus(updating, page.cameraCheckListener, false, false);
        }
        page.requestRefresh();
        schedule();
    }
}

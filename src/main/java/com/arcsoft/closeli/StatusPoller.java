package com.arcsoft.closeli;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.update.CameraCheckListener;
import com.arcsoft.closeli.update.CameraListUpdater;

import java.util.ArrayList;
import java.util.List;

/**
 * Polls a main page's cameras (the phone's or the tablet's) every AppConfig.refreshInterval ms
 * while the page shows and the network is up: takes each camera's online state again and, for
 * cameras running a firmware update, asks the cloud how the update went (so the update ends with
 * its success or failure).
 */
public class StatusPoller implements Runnable {
    /** What a main page gives the poller. */
    public interface Page {
        /** The cameras the page shows. */
        List<CameraInfo> getShownCameras();

        /** Hears the answers about cameras running an update. */
        CameraCheckListener getCameraCheckListener();

        /** Draws the page's cameras again. */
        void requestRefresh();

        boolean isDestroyed();

        Activity getActivity();
    }

    final Page page;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean running = false;
    private boolean paused = false;
    private boolean disconnected = false;

    public StatusPoller(Page page) {
        this.page = page;
    }

    public void start() {
        running = true;
        schedule();
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(this);
    }

    public void setPaused(boolean paused) {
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
        for (CameraInfo camera : page.getShownCameras()) {
            camera.refreshStatus(page.getActivity());
            if (camera.isUpdating()) {
                updating.add(camera.getSrcId());
            }
        }
        if (!updating.isEmpty()) {
            CameraListUpdater.queryCameraStatus(updating, page.getCameraCheckListener(), false, false);
        }
        page.requestRefresh();
        schedule();
    }
}

package com.arcsoft.closeli;

import android.app.Activity;

import java.util.ArrayList;

/**
 * Counts the app's started screens and tells its listeners when the app goes to the background
 * (no screen started) and comes back.
 */
public class AppStateMonitor {
    private static final AppStateMonitor instance = new AppStateMonitor();
    private final ArrayList<AppStateListener> listeners = new ArrayList<>();
    private int startedCount = 0;

    public static AppStateMonitor getInstance() {
        return instance;
    }

    public void addListener(AppStateListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(AppStateListener listener) {
        listeners.remove(listener);
    }

    public void onStart(Activity activity) {
        if (startedCount++ == 0) {
            for (AppStateListener l : new ArrayList<>(listeners)) {
                l.onAppActivated();
            }
        }
    }

    public void onStop(Activity activity) {
        if (startedCount > 0 && --startedCount == 0) {
            for (AppStateListener l : new ArrayList<>(listeners)) {
                l.onAppSuspended();
            }
        }
    }

    /** The background state follows start and stop alone; resume and pause change nothing. */
    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }
}

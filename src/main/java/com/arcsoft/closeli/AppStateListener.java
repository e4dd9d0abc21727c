package com.arcsoft.closeli;

/**
 * Told when the app goes to the background and when it comes back.
 */
public interface AppStateListener {
    void onAppSuspended();

    void onAppActivated();
}

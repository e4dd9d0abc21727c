package com.arcsoft.closeli;

/**
 * Told when the device's network comes or goes.
 */
public interface NetworkStateListener {
    void onNetworkStateChanged(boolean available);
}

package com.arcsoft.closeli;

import com.arcsoft.closeli.network.NetworkUtils;

import java.util.ArrayList;

/**
 * The player's watch on the network: passes the device's network changes (from NetworkUtils) on
 * to its listeners while it is active. The player switches it off while it is paused.
 */
public class ConnectionMonitor implements NetworkStateListener {
    private static final ConnectionMonitor instance = new ConnectionMonitor();
    private final ArrayList<NetworkStateListener> listeners = new ArrayList<>();
    private boolean active = true;

    public static ConnectionMonitor getInstance() {
        return instance;
    }

    public synchronized void setActive(boolean active) {
        this.active = active;
    }

    public synchronized void addListener(NetworkStateListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        NetworkUtils.addListener(this);
    }

    public synchronized void removeListener(NetworkStateListener listener) {
        listeners.remove(listener);
        if (listeners.isEmpty()) {
            NetworkUtils.removeListener(this);
        }
    }

    @Override
    public void onNetworkStateChanged(boolean available) {
        ArrayList<NetworkStateListener> targets;
        synchronized (this) {
            if (!active) {
                return;
            }
            targets = new ArrayList<>(listeners);
        }
        for (NetworkStateListener l : targets) {
            l.onNetworkStateChanged(available);
        }
    }
}

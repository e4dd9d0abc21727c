/*
 * Answers whether the device has a connected network, and of which type, by asking
 * ConnectivityManager about the active network. It also passes connectivity changes on to
 * registered listeners through one broadcast receiver on the application context. That receiver is
 * created by the first addListener call and stays registered afterwards.
 */
package com.arcsoft.closeli.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.arcsoft.closeli.IPCamApplication;
import com.arcsoft.closeli.NetworkStateListener;

import java.util.ArrayList;

/**
 * The device's network state, and the listeners told when it changes.
 */
public class NetworkUtils {
    private static final ArrayList<NetworkStateListener> listeners = new ArrayList<>();
    private static BroadcastReceiver receiver;

    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) IPCamApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network (null info) counts as unavailable, and so does a network that exists
        // but is not connected.
        return info != null && info.isConnected();
    }

    public static boolean isMobileNetwork(Context context) {
        return isConnectedType(context, ConnectivityManager.TYPE_MOBILE);
    }

    public static boolean isWifiConnected(Context context) {
        return isConnectedType(context, ConnectivityManager.TYPE_WIFI);
    }

    private static boolean isConnectedType(Context context, int type) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Only the active network counts: with mobile data up but Wi-Fi active, isMobileNetwork
        // returns false.
        return info != null && info.isConnected() && info.getType() == type;
    }

    public static synchronized void addListener(NetworkStateListener listener) {
        // Adding the same listener twice keeps one copy, so it is called once per change.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    boolean available = isNetworkAvailable();
                    // The loop runs over a copy, so a listener can add or remove listeners from
                    // its callback without breaking it; availability is read once and the same
                    // value goes to all listeners.
                    for (NetworkStateListener l : new ArrayList<>(listeners)) {
                        l.onNetworkStateChanged(available);
                    }
                }
            };
            IPCamApplication.getAppContext().registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public static synchronized void removeListener(NetworkStateListener listener) {
        listeners.remove(listener);
    }
}

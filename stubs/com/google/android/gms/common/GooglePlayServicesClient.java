/*
 * STAND-IN for Google Play services' com.google.android.gms.common.GooglePlayServicesClient (old
 * API): a client of Play services and its connection callbacks.
 */
package com.google.android.gms.common;

import android.os.Bundle;

public interface GooglePlayServicesClient {
    interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onDisconnected();
    }

    interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    void connect();

    void disconnect();

    boolean isConnected();
}

/*
 * Listens for the app's network-state broadcast and sends the activity to goToWifiSettings when a
 * broadcast reports the network as down.
 */
package com.arcsoft.closeli.discovery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PrepareSearchActivity$1 extends BroadcastReceiver {
    final PrepareSearchActivity activity;

    PrepareSearchActivity$1(PrepareSearchActivity prepareSearchActivity) {
        this.activity = prepareSearchActivity;
    }

    public void onReceive(Context context, Intent intent) {
        // A missing extra defaults to true. Only an explicit false triggers the call.
        if (!intent.getBooleanExtra("com.privarex.ipc.NetworkCurrentState", true)) {
            this.activity.goToWifiSettings();
        }
    }
}

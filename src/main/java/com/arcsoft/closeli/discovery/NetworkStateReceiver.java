/*
 * Listens for the app's network broadcasts and refreshes the owner's wifi info when either one
 * finds wifi connected. A state-changed broadcast refreshes only when its current-state extra is
 * true (the default if the extra is missing) and wifi is up. A connected-changed broadcast
 * refreshes whenever wifi is up. Every other case is only logged.
 */
package com.arcsoft.closeli.discovery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.arcsoft.closeli.Logger;
import com.arcsoft.closeli.network.NetworkUtils;

class NetworkStateReceiver extends BroadcastReceiver {
    final SetUpHorizontalPage owner;

    NetworkStateReceiver(SetUpHorizontalPage setUpHorizontalPage) {
        this.owner = setUpHorizontalPage;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Broadcasts with no action are ignored.
        if (!TextUtils.isEmpty(action)) {
            // Action strings must match exactly; unknown actions fall through without effect.
            if (action.equals("com.privarex.ipc.NetworkStateChanged")) {
                boolean booleanExtra = intent.getBooleanExtra("com.privarex.ipc.NetworkCurrentState", true);
                if (booleanExtra) {
                    // A connection that is not wifi leaves the wifi info unchanged.
                    if (NetworkUtils.isWifiConnected(this.owner.activity)) {
                        Logger.log("SetUpHorizontalPage", "com.privarex.ipc.NetworkCurrentState connected");
                        this.owner.updateWifiInfo(false);
                    } else {
                        Logger.log("SetUpHorizontalPage", "com.privarex.ipc.NetworkCurrentState connected 3g");
                    }
                } else {
                    Logger.log("SetUpHorizontalPage", "com.privarex.ipc.NetworkCurrentState inconnected");
                }
            } else if (action.equals("com.privarex.ipc.NetworkConnectedChanged")) {
                if (NetworkUtils.isWifiConnected(this.owner.activity)) {
                    Logger.log("SetUpHorizontalPage", "com.privarex.ipc.NetworkConnectedChanged wifi");
                    this.owner.updateWifiInfo(false);
                } else {
                    Logger.log("SetUpHorizontalPage", "com.privarex.ipc.NetworkConnectedChanged 3g");
                }
            }
        }
    }
}

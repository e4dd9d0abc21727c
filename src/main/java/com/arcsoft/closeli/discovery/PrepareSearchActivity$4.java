package com.arcsoft.closeli.discovery;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

/**
 * "Go to Wi-Fi settings" of the LAN search tips: opens the phone's Wi-Fi settings, to join the
 * camera's network.
 */
class PrepareSearchActivity$4 implements View.OnClickListener {
    final PrepareSearchActivity activity;

    PrepareSearchActivity$4(PrepareSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }
}

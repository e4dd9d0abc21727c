/*
 * Keeps the hidden-network row in step with the hidden wifi checkbox: the wifi_hidden view is
 * shown while the box is checked and removed from layout otherwise.
 */
package com.arcsoft.closeli.discovery;

import android.view.View;

import com.privarex.ipc.R;

class HiddenWifiCheckListener implements View.OnClickListener {
    final SetUpHorizontalPage owner;

    HiddenWifiCheckListener(SetUpHorizontalPage setUpHorizontalPage) {
        this.owner = setUpHorizontalPage;
    }

    @Override
    public void onClick(View view) {
        if (this.owner.hiddenWifiCheckBox.isChecked()) {
            this.owner.wifiPageView.findViewById(R.id.wifi_hidden).setVisibility(View.VISIBLE);
        } else {
            this.owner.wifiPageView.findViewById(R.id.wifi_hidden).setVisibility(View.GONE);
        }
    }
}

/*
 * Lets a tap on the row toggle the hidden wifi checkbox, flipping its checked state and showing or
 * hiding the wifi_hidden view to match. HiddenWifiCheckListener keeps the same pairing when the
 * box itself is tapped.
 */
package com.arcsoft.closeli.discovery;

import android.view.View;

import com.privarex.ipc.R;

class HiddenWifiRowClickListener implements View.OnClickListener {
    final SetUpHorizontalPage owner;

    HiddenWifiRowClickListener(SetUpHorizontalPage setUpHorizontalPage) {
        this.owner = setUpHorizontalPage;
    }

    @Override
    public void onClick(View view) {
        if (!this.owner.hiddenWifiCheckBox.isChecked()) {
            this.owner.hiddenWifiCheckBox.setChecked(true);
            this.owner.wifiPageView.findViewById(R.id.wifi_hidden).setVisibility(View.VISIBLE);
        } else {
            this.owner.hiddenWifiCheckBox.setChecked(false);
            this.owner.wifiPageView.findViewById(R.id.wifi_hidden).setVisibility(View.GONE);
        }
    }
}

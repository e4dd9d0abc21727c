/*
 * Fills the wifi form from a picked list entry: sets the network name, closes the list, and clears
 * and focuses the password. It enables the password according to isWifiSecured and records the
 * pick. Any popup list is dismissed, even for an out-of-range position.
 */
package com.arcsoft.closeli.discovery;

import android.view.View;
import android.widget.AdapterView;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.data.WifiItem;

class WifiListItemClickListener implements AdapterView.OnItemClickListener {
    final SetUpHorizontalPage owner;

    WifiListItemClickListener(SetUpHorizontalPage setUpHorizontalPage) {
        this.owner = setUpHorizontalPage;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // Positions outside 0 to size-1 are skipped, leaving the form unchanged.
        if (i >= 0 && i < this.owner.wifiList.size()) {
            WifiItem wifiItem = this.owner.wifiList.get(i);
            this.owner.wifiNameEditText.setText(wifiItem.getSsid());
            if (AppConfig.wifiListEnabled) {
                this.owner.collapseWifiList();
            }
            this.owner.wifiPasswordEditText.requestFocus();
            this.owner.wifiPasswordEditText.setText("");
            this.owner.setPasswordEnabled(this.owner.isWifiSecured(wifiItem.getSsid()), true);
            // WifiNameFocusListener clears isWifiPicked again when the name field regains focus.
            this.owner.selectedWifi = wifiItem;
            this.owner.isWifiPicked = true;
        }
        if (this.owner.wifiListPopup != null) {
            this.owner.wifiListPopup.dismiss();
            this.owner.wifiListPopup = null;
        }
    }
}

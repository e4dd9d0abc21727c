/*
 * Reacts to focus changes on the wifi name field. Gaining focus clears the picked flag and enables
 * the password. It also opens the list if the keyboard is up and the list is closed. Losing focus
 * closes the list unless ignoreBlur is set.
 */
package com.arcsoft.closeli.discovery;

import android.view.View;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.Logger;

class WifiNameFocusListener implements View.OnFocusChangeListener {
    final SetUpHorizontalPage owner;

    WifiNameFocusListener(SetUpHorizontalPage setUpHorizontalPage) {
        this.owner = setUpHorizontalPage;
    }

    @Override
    public void onFocusChange(View view, boolean z) {
        Logger.log("SetUpHorizontalPage", "wifiNameEditText.onFocusChange " + z);
        if (z) {
            this.owner.isWifiPicked = false;
            this.owner.setPasswordEnabled(true, false);
            if (AppConfig.wifiListEnabled && this.owner.isKeyboardShown && this.owner.wifiListLayout.getVisibility() == View.GONE) {
                this.owner.wifiDropdown.expand();
            }
        } else if (AppConfig.wifiListEnabled && !this.owner.ignoreBlur) {
            this.owner.collapseWifiList();
            this.owner.ignoreBlur = false;
        }
    }
}

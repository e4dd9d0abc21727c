/*
 * Filters the wifi list as a network name is typed. When lists are enabled, it passes the full
 * current text to filterWifiList on every change. The before and after callbacks do nothing.
 */
package com.arcsoft.closeli.discovery;

import android.text.Editable;
import android.text.TextWatcher;

import com.arcsoft.closeli.AppConfig;

class WifiNameTextWatcher implements TextWatcher {
    final SetUpHorizontalPage owner;

    WifiNameTextWatcher(SetUpHorizontalPage setUpHorizontalPage) {
        this.owner = setUpHorizontalPage;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        if (AppConfig.wifiListEnabled) {
            this.owner.filterWifiList(charSequence.toString());
        }
    }
}

/*
 * A tap on the name field closes an open, non-empty wifi list when no list animation is running.
 * It also moves focus to the password field if a name has already been entered.
 */
package com.arcsoft.closeli.discovery;

import android.text.TextUtils;
import android.view.View;

import com.arcsoft.closeli.AppConfig;

class WifiNameClickListener implements View.OnClickListener {
    final SetUpHorizontalPage owner;

    WifiNameClickListener(SetUpHorizontalPage setUpHorizontalPage) {
        this.owner = setUpHorizontalPage;
    }

    @Override
    public void onClick(View view) {
        if (AppConfig.wifiListEnabled && this.owner.wifiListLayout.getVisibility() == View.VISIBLE && this.owner.wifiList.size() > 0 && !this.owner.isWifiListAnimating) {
            this.owner.collapseWifiList();
            if (!TextUtils.isEmpty(this.owner.wifiNameEditText.getText().toString())) {
                this.owner.wifiPasswordEditText.requestFocus();
            }
        }
    }
}

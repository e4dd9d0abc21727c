/*
 * Handles the keyboard's next action in the name field: it closes the wifi list when lists are
 * enabled and focuses the password field.
 */
package com.arcsoft.closeli.discovery;

import android.view.KeyEvent;
import android.widget.TextView;

import com.arcsoft.closeli.AppConfig;

class WifiNameEditorActionListener implements TextView.OnEditorActionListener {
    final SetUpHorizontalPage owner;

    WifiNameEditorActionListener(SetUpHorizontalPage setUpHorizontalPage) {
        this.owner = setUpHorizontalPage;
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // 5: IME action "next"
        if (i == 5) {
            if (AppConfig.wifiListEnabled) {
                this.owner.collapseWifiList();
            }
            this.owner.wifiPasswordEditText.requestFocus();
            // Returning true consumes the action; other actions return false, so the default
            // handling runs.
            return true;
        }
        return false;
    }
}

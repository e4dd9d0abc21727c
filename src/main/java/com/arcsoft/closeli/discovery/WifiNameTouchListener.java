/*
 * Opens the wifi list on any touch of the name field while the list is closed and lists are
 * enabled, logging each touch.
 */
package com.arcsoft.closeli.discovery;

import android.view.MotionEvent;
import android.view.View;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.Logger;

class WifiNameTouchListener implements View.OnTouchListener {
    final SetUpHorizontalPage owner;

    WifiNameTouchListener(SetUpHorizontalPage setUpHorizontalPage) {
        this.owner = setUpHorizontalPage;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        Logger.log("SetUpHorizontalPage", "wifiNameEditText.onTouch()");
        if (AppConfig.wifiListEnabled && this.owner.wifiListLayout.getVisibility() == View.GONE) {
            this.owner.wifiDropdown.expand();
        }
        // Returning false lets the field still handle the touch, so focus and the cursor work as
        // usual.
        return false;
    }
}

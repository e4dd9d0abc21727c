package com.arcsoft.closeli.discovery;

import android.view.View;

import com.arcsoft.closeli.Logger;

/**
 * Only logs focus changes of the password field and changes no state.
 */
class PasswordFocusListener implements View.OnFocusChangeListener {
    final SetUpHorizontalPage owner;

    PasswordFocusListener(SetUpHorizontalPage setUpHorizontalPage) {
        this.owner = setUpHorizontalPage;
    }

    @Override
    public void onFocusChange(View view, boolean z) {
        Logger.log("SetUpHorizontalPage", "wifiPasswordEditText.onFocusChange " + z);
    }
}

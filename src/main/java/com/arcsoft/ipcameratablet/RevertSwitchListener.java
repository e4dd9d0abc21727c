/*
 * Dialog button listener that sets the switch to the opposite of the stored checked value; for
 * example, one built with true unchecks it. The dialog and the button pressed are ignored.
 */
package com.arcsoft.ipcameratablet;

import android.content.DialogInterface;

import com.arcsoft.closeli.widget.SettingsSwitch;

class RevertSwitchListener implements DialogInterface.OnClickListener {

    final MainTabletPage mainPage;
    final SettingsSwitch switchView;
    final boolean checked;

    RevertSwitchListener(MainTabletPage mainPage, SettingsSwitch switchView, boolean checked) {
        this.mainPage = mainPage;
        this.switchView = switchView;
        this.checked = checked;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switchView.setChecked(!checked,
                false);
    }
}

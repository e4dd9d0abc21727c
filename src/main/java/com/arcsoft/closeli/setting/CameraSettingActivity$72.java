/*
 * Keeps the positive button of the activity's open dialog enabled only while this check box or
 * switch is checked, so the dialog cannot be confirmed while it is unchecked.
 */
package com.arcsoft.closeli.setting;

import android.widget.CompoundButton;

class CameraSettingActivity$72 implements CompoundButton.OnCheckedChangeListener {
    final CameraSettingActivity activity;
    
    CameraSettingActivity$72(final CameraSettingActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void onCheckedChanged(final CompoundButton compoundButton, final boolean isChecked) {
        if (isChecked) {
            // Button index -1 is the positive button; the activity's dialog field must be non-null
            // here, or the call throws.
            this.activity.dialog.getButton(-1).setEnabled(true);
            return;
        }
        this.activity.dialog.getButton(-1).setEnabled(false);
    }
}

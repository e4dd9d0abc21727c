package com.arcsoft.closeli.discovery;

import android.content.DialogInterface;
import android.widget.EditText;

import com.arcsoft.closeli.utils.DeviceUtils;

/**
 * When the rename dialog shows: selects the name and opens the keyboard on it.
 */
class RenameDialogShowListener implements DialogInterface.OnShowListener {
    final DeviceSettingActivity activity;
    final EditText editText;

    RenameDialogShowListener(DeviceSettingActivity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        editText.selectAll();
        editText.requestFocus();
        DeviceUtils.showSoftInput(activity, editText);
    }
}

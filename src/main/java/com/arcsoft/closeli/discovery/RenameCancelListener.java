/*
 * Closes the rename dialog without sending anything, hiding the soft keyboard first;
 * showRenameDialog resets newName on the next open.
 */
package com.arcsoft.closeli.discovery;

import android.content.DialogInterface;
import android.view.View;

import com.arcsoft.closeli.utils.DeviceUtils;

class RenameCancelListener implements DialogInterface.OnClickListener {
	final DeviceSettingActivity activity;
	final View view;
	
	RenameCancelListener(DeviceSettingActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		DeviceUtils.hideKeyboard(activity, view);
		dialog.dismiss();
	}
}

/*
 * Validates the name typed into the rename dialog and, if it passes, shows the loading dialog and
 * asks DeviceSettingManager to rename the device; the reply returns later as a SetDeviceName
 * broadcast.
 */
package com.arcsoft.closeli.discovery;

import android.content.DialogInterface;
import android.view.View;

import com.arcsoft.closeli.utils.DeviceUtils;
import com.privarex.ipc.R;

class RenameOkListener implements DialogInterface.OnClickListener {
	final DeviceSettingActivity activity;
	final View view;
	
	RenameOkListener(DeviceSettingActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			// The do-while(false) lets each failed check break straight to the keyboard hide and
			// dismiss below, so the dialog closes on every path.
			do {
	            if (activity.newName == null 
	            		|| activity.newName.isEmpty()
	            		|| activity.newName.contains("\n")) {
	                DeviceUtils.showToast(activity, activity.getResources().getString(
	                        R.string.invalid_name));
	                break;
	            }

		    	// The limit counts UTF-8 bytes, not characters: 85 three-byte characters make 255
		    	// bytes and pass, while 86 make 258 and are rejected.
		    	if (activity.newName.getBytes("UTF-8").length >= 256) {
		    		String content = String.format(activity.getResources().getString(R.string.limited_name_length), 255);
		            DeviceUtils.showToast(activity, content);
		            break;
		    	}
		    	
		    	if (activity.nameView != null) {
		    		activity.showLoading();

		    		DeviceSettingManager manager = new DeviceSettingManager(activity);
		    		manager.setDeviceName(activity.src, activity.ipAddress, 9005, activity.newName);
		    	}
			} while (false);
			
		} catch (Exception e) {
			// Exceptions from the checks are only printed; execution still falls through to
			// closing the dialog.
			e.printStackTrace();
		}

		DeviceUtils.hideKeyboard(activity, view);

		dialog.dismiss();
	}
}

/*
 * Applies setting results to the activity's views on the main thread. SettingResultReceiver
 * chooses each message number: 4 and 5 are rename success and failure, 6 and 7 set-motion success
 * and failure, 8 and 9 motion-status success and failure, 10 a time zone to show. Case 11 also
 * shows a rename-failed toast; most cases first dismiss the loading dialog.
 */
package com.arcsoft.closeli.discovery;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.arcsoft.closeli.utils.DeviceUtils;
import com.privarex.ipc.R;

class SettingHandler extends Handler {

	final DeviceSettingActivity activity;
	
	SettingHandler(DeviceSettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// This case does not call hideLoading, unlike the rename failure in case 5.
		case 11:
			DeviceUtils.showToast(activity, activity.getResources().getString(
					R.string.rename_failed));
			break;
		case 4:
			activity.hideLoading();
			String deviceName = (String) msg.obj;
			if (activity.nameView != null) {
				// Updating title keeps the next rename dialog seeded with the name the device
				// confirmed.
				activity.title = deviceName;
				activity.nameView.setText(deviceName);
			}
			break;
		case 5:
			activity.hideLoading();
			DeviceUtils.showToast(activity, activity.getResources().getString(
					R.string.rename_failed));
			break;
		case 6:
			activity.hideLoading();
			// arg1 carries the state the receiver read from the broadcast: 1 for on, 0 for off.
			boolean openMotion = msg.arg1 == 1;
			activity.motionDetectToggle.setChecked(openMotion);
			if (openMotion) {
				DeviceUtils.showToast(activity, activity.getResources().getString(
						R.string.motion_detect_opened));
			} else {
				DeviceUtils.showToast(activity, activity.getResources().getString(
						R.string.motion_detect_closed));
			}
			break;
		case 7:
			activity.hideLoading();
			boolean open = msg.arg1 == 1;
			// the request failed, so the toggle goes back to its previous state
			activity.motionDetectToggle.setChecked(!open);
			if (open) {
				DeviceUtils.showToast(activity, activity.getResources().getString(
						R.string.open_motion_detect_failed));
			} else {
				DeviceUtils.showToast(activity, activity.getResources().getString(
						R.string.close_motion_detect_failed));
			}
			break;
		case 8:
			activity.hideLoading();
			if (activity.motionDetectToggle != null) {
				activity.motionDetectToggle.setChecked(msg.arg1 == 1);
			}
			break;
		case 9:
			activity.hideLoading();
			DeviceUtils.showToast(activity, activity.getResources().getString(
					R.string.update_motion_detect_failed));
			break;
		// obj is the two-element array from the receiver, {src, timeZone}. The raw value goes into
		// the tag for the edit screen, and TimeZoneLoadTask turns it into display text off the
		// main thread.
		case 10:
			String[] temp = (String[]) msg.obj;
			if (temp != null && temp.length == 2 && temp[0] != null
					&& temp[1] != null) {
				if (temp[0].equalsIgnoreCase(activity.src)) {
					TextView textView = (TextView) activity.findViewById(R.id.device_setting_tv_tz_details);
					textView.setTag(temp[1]);
					new TimeZoneLoadTask(this, temp).execute(new Void[0]);
				}
			}
			break;
		}
	}
}

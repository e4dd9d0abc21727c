/*
 * Turns device-setting result broadcasts into numbered messages for the activity's SettingHandler.
 * Each reply carries the device id in the src extra; a reply counts as success only when src is
 * present, equals the activity's src ignoring case, and ConfigResult is true. Time zone replies
 * for other devices are dropped, and a SetDeviceTimeZone reply for this device starts a fresh time
 * zone query.
 */
package com.arcsoft.closeli.discovery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

class SettingResultReceiver extends BroadcastReceiver {
	final DeviceSettingActivity activity;
	
	SettingResultReceiver(DeviceSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		// The first three actions are matched ignoring case; the two time zone actions use exact
		// equals.
		if (action.equalsIgnoreCase("com.privarex.ipc.GetMotionDetect")) {
			String src = (String) intent
					.getCharSequenceExtra("com.privarex.ipc.src");
			boolean bOk = intent.getBooleanExtra(
					"com.privarex.ipc.ConfigResult", false);
			boolean bOpen = intent.getBooleanExtra(
					"com.privarex.ipc.MotionDetectStatus", false);

			Message msg = new Message();
			// A null src, another device's src or a false ConfigResult all map to the failure
			// message 9.
			if (src != null && src.equalsIgnoreCase(activity.src) && bOk) {
				msg.what = 8;
			} else {
				msg.what = 9;
			}
			// The reported state is sent even on failure, so the handler can choose which failure
			// text to show.
			msg.arg1 = bOpen ? 1 : 0;
			activity.handler.sendMessage(msg);

			// Returning here has the same effect as the else-if chain below, which handles one
			// action per broadcast.
			return;
		}

		if (action.equalsIgnoreCase("com.privarex.ipc.SetDeviceName")) {
			String src = (String) intent.getCharSequenceExtra(
					"com.privarex.ipc.src");

			boolean bOk = intent.getBooleanExtra(
					"com.privarex.ipc.ConfigResult", false);

			String deviceName = (String) intent.getCharSequenceExtra(
					"com.privarex.ipc.devicename");

			Message msg = new Message();
			if (src != null && src.equalsIgnoreCase(activity.src) && bOk) {
				msg.what = 4;
			} else {
				msg.what = 5;
			}
			// The name is attached on both outcomes, but only the success case 4 reads it.
			msg.obj = deviceName;
			activity.handler.sendMessage(msg);
		} else if (action.equalsIgnoreCase("com.privarex.ipc.SetMotionDetect")) {
			String src = (String) intent
					.getCharSequenceExtra("com.privarex.ipc.src");
			boolean bOk = intent.getBooleanExtra(
					"com.privarex.ipc.ConfigResult", false);
			boolean bOpen = intent.getBooleanExtra(
					"com.privarex.ipc.MotionDetectStatus", false);

			Message msg = new Message();
			if (src != null && src.equalsIgnoreCase(activity.src) && bOk) {
				msg.what = 6;
			} else {
				msg.what = 7;
			}
			msg.arg1 = bOpen ? 1 : 0;
			activity.handler.sendMessage(msg);
		} else if (action.equals("com.privarex.ipc.GetDeviceTimeZone")) {
			String src = (String) intent
					.getCharSequenceExtra("com.privarex.ipc.src");
			String timeZone = (String) intent
					.getCharSequenceExtra("com.privarex.ipc.timezone");
			// A missing time zone for this device sends nothing, leaving the current text in
			// place.
			if (src != null && src.equalsIgnoreCase(activity.src) && timeZone != null) {

				String[] strArrays = new String[] { src, timeZone };
				Message msg = new Message();
				msg.obj = strArrays;
				msg.what = 10;
				activity.handler.sendMessage(msg);
			}
		} else if (action.equals("com.privarex.ipc.SetDeviceTimeZone")) {
			String src = (String) intent
					.getCharSequenceExtra("com.privarex.ipc.src");
			if (src != null && src.equalsIgnoreCase(activity.src)) {
				// reload the time zone after it was changed
				DeviceSettingManager manager = new DeviceSettingManager(activity);
				manager.getTimeZoneAsync(src, activity.ipAddress, 9005);
			}
		}
	}
}

/*
 * Opens the time zone editor for the current device, passing its src, IP address, a local-setting
 * flag set to true, and the raw time zone taken from the detail view's tag.
 */
package com.arcsoft.closeli.discovery;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.arcsoft.closeli.setting.CameraSettingTimezoneEditActivity;
import com.privarex.ipc.R;

class TimeZoneClickListener implements View.OnClickListener {
	final DeviceSettingActivity activity;

	TimeZoneClickListener(DeviceSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent timeZoneIntent = new Intent(activity, CameraSettingTimezoneEditActivity.class);
		timeZoneIntent.putExtra("com.privarex.ipc.src",
				activity.src);
		timeZoneIntent.putExtra("com.privarex.ipc.IpAddress",
				activity.ipAddress);
		timeZoneIntent.putExtra(
				"com.privarex.ipc.bLocalSetting", true);
		TextView textView = (TextView) activity.findViewById(R.id.device_setting_tv_tz_details);
		// The tag holds the raw value stored by handler case 10, not the display name shown in the
		// text view.
		timeZoneIntent.putExtra("com.privarex.ipc.timezone",
				(String) textView.getTag());
		activity.startActivity(timeZoneIntent);
	}
}

/*
 * Converts a raw time zone into display text on a background thread and shows it in the activity's
 * time zone row. args is the {src, timeZone} pair built by SettingResultReceiver, so only args[1]
 * is used.
 */
package com.arcsoft.closeli.discovery;

import android.text.TextUtils;
import android.widget.TextView;

import com.arcsoft.closeli.utils.BaseAsyncTask;
import com.arcsoft.closeli.utils.TimeZoneUtils;
import com.privarex.ipc.R;

class TimeZoneLoadTask extends BaseAsyncTask {
	final SettingHandler handler;
	final String[] args;
	
	TimeZoneLoadTask(SettingHandler handler, String[] args) {
		this.handler = handler;
		this.args = args;
	}
	
	@Override
	protected Object doInBackground(Object[] params) {
		return loadTimeZone((Void[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		showTimeZone((String) result);
	}

	protected String loadTimeZone(Void... params) {
		return TimeZoneUtils.getDisplayName(handler.activity, args[1]);
	}

	protected void showTimeZone(String localTimezone) {
		TextView textView = (TextView) handler.activity.findViewById(R.id.device_setting_tv_tz_details);
		// If no display name is found (null or empty), the raw time zone string is shown.
		textView.setText(TextUtils.isEmpty(localTimezone) ? args[1] : localTimezone);
	}

}

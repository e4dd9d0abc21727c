/*
 * Async task that reads a device's time zone through its address and port 9005 in the background.
 * If the answer is null or empty, it sends the phone's default zone to the device. The zone text
 * combines the zone id, its GMT offset string and the current offset in seconds, including any
 * daylight saving in effect.
 */
package com.arcsoft.closeli.discovery;

import android.text.TextUtils;

import com.arcsoft.closeli.utils.BaseAsyncTask;
import com.arcsoft.closeli.utils.TimeZoneUtils;

import java.util.Calendar;
import java.util.TimeZone;

class SearchDeviceActivity$23$1
  extends BaseAsyncTask
{
  final SearchDeviceActivity$23 listener;
  final DeviceInfo2 device;

  SearchDeviceActivity$23$1(SearchDeviceActivity$23 paramListener, DeviceInfo2 paramDeviceItem)
  {
    this.listener = paramListener;
    this.device = paramDeviceItem;
  }

  @Override
  protected Object doInBackground(Object[] params)
  {
    return queryTimezone((Void[])params);
  }

  @Override
  protected void onPostExecute(Object result)
  {
    sendTimezoneIfMissing((String)result);
  }

  protected String queryTimezone(Void... paramVarArgs)
  {
    return DeviceSettingManager.fetchTimeZone(this.device.getDeviceId(), this.device.address, 9005);
  }

  protected void sendTimezoneIfMissing(String cameraTimeZone)
  {
    if (TextUtils.isEmpty(cameraTimeZone))
    {
      DeviceSettingManager localDeviceSettingManager = new DeviceSettingManager(this.listener.activity);
      TimeZone defaultZone = TimeZone.getDefault();
      // The offset is divided by 1000 to go from milliseconds to seconds. For example, a zone 5 h
      // 30 min ahead gives 19800000 / 1000 = 19800.
      String timeZoneSetting = defaultZone.getID() + " " + TimeZoneUtils.getGmtOffset(defaultZone) + " offset " + defaultZone.getOffset(Calendar.getInstance().getTimeInMillis()) / 1000;
      localDeviceSettingManager.setTimeZone(this.device.getDeviceId(), this.device.address, 9005, timeZoneSetting);
    }
  }
}

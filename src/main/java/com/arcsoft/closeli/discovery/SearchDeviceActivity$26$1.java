/*
 * Async task that checks the time zone of the first entry of deviceList, taken when the task is
 * built, so later changes to the list do not change its target. In the background it queries the
 * zone through that device's address and port 9005. If the answer is null or empty, it sends the
 * phone's default zone to the device.
 */
package com.arcsoft.closeli.discovery;

import android.text.TextUtils;

import com.arcsoft.closeli.utils.BaseAsyncTask;
import com.arcsoft.closeli.utils.TimeZoneUtils;

import java.util.Calendar;
import java.util.TimeZone;

class SearchDeviceActivity$26$1
  extends BaseAsyncTask
{
  final SearchDeviceActivity$26 parent;
  final DeviceInfo2 firstDevice;

  SearchDeviceActivity$26$1(SearchDeviceActivity$26 paramParent)
  {
    this.parent = paramParent;
    // deviceList must hold at least one device when this task is constructed, because get(0) is
    // called here.
    this.firstDevice = paramParent.activity.deviceList.get(0);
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
    return DeviceSettingManager.fetchTimeZone(this.firstDevice.getDeviceId(), this.firstDevice.address, 9005);
  }

  protected void sendTimezoneIfMissing(String cameraTimeZone)
  {
    if (TextUtils.isEmpty(cameraTimeZone))
    {
      DeviceSettingManager localDeviceSettingManager = new DeviceSettingManager(this.parent.activity);
      TimeZone defaultZone = TimeZone.getDefault();
      // For example, a zone one hour behind GMT gives an offset of -3600000 ms, which is written
      // as -3600.
      String timeZoneSetting = defaultZone.getID() + " " + TimeZoneUtils.getGmtOffset(defaultZone) + " offset " + defaultZone.getOffset(Calendar.getInstance().getTimeInMillis()) / 1000;
      localDeviceSettingManager.setTimeZone(this.firstDevice.getDeviceId(), this.firstDevice.address, 9005, timeZoneSetting);
    }
  }
}

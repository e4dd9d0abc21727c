/*
 * Background task that reads a camera's time zone on port 9005. If the camera reports none, it
 * sets the camera to this device's default zone.
 */
package com.arcsoft.ipcameratablet;

import com.arcsoft.closeli.discovery.DeviceInfo2;
import android.text.TextUtils;

import com.arcsoft.closeli.discovery.DeviceSettingManager;
import com.arcsoft.closeli.utils.BaseAsyncTask;
import com.arcsoft.closeli.utils.TimeZoneUtils;

import java.util.Calendar;
import java.util.TimeZone;

class SearchDeviceTabletActivity$24$1
  extends BaseAsyncTask
{
  final SearchDeviceTabletActivity$24 listener;
  final DeviceInfo2 device;
  
  SearchDeviceTabletActivity$24$1(SearchDeviceTabletActivity$24 listener, DeviceInfo2 device)
  {
    this.listener = listener;
    this.device = device;
  }
  
  @Override
  protected Object doInBackground(Object[] params)
  {
    // The params array is cast to Void[]; the task is started with null.
    return fetchTimeZone((Void[])params);
  }
  
  @Override
  protected void onPostExecute(Object result)
  {
    applyTimeZone((String)result);
  }
  
  protected String fetchTimeZone(Void... params)
  {
    // The fetch runs off the main thread; its string goes to applyTimeZone.
    return DeviceSettingManager.fetchTimeZone(this.device.getDeviceId(), this.device.address, 9005);
  }
  
  protected void applyTimeZone(String timeZone)
  {
    // Give the camera this device's time zone when it reports none
    if (TextUtils.isEmpty(timeZone))
    {
      DeviceSettingManager manager = new DeviceSettingManager(this.listener.activity);
      TimeZone zone = TimeZone.getDefault();
      // getOffset gives milliseconds at the current time, including daylight saving, divided to
      // seconds. A zone one hour ahead of UTC yields "offset 3600".
      String value = zone.getID() + " " + TimeZoneUtils.getGmtOffset(zone) + " offset " + zone.getOffset(Calendar.getInstance().getTimeInMillis()) / 1000;
      manager.setTimeZone(this.device.getDeviceId(), this.device.address, 9005, value);
    }
  }
}

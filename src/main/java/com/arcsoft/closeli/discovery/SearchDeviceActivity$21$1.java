/*
 * Background job that looks up a newly added camera's did in the cloud device list returned by
 * PurchaseManager.getDeviceList(true). On a match it stores that device's source id and the did in
 * the activity under loginLock, then wakes every thread waiting on that lock. If the list is null,
 * no device matches or an exception is thrown, nothing is stored and no waiter is woken.
 */
package com.arcsoft.closeli.discovery;

import com.arcsoft.closeli.Logger;
import com.arcsoft.closeli.purchase.PurchaseManager;
import com.arcsoft.closeli.tracking.EventTracker;
import com.arcsoft.closeli.tracking.TrackEvent;
import com.arcsoft.closeli.tracking.TrackStep;
import com.arcsoft.esd.DeviceInfo;

import java.util.Iterator;
import java.util.LinkedHashMap;

class SearchDeviceActivity$21$1
  implements Runnable
{
  final SearchDeviceActivity$21 callback;
  final String did;

  SearchDeviceActivity$21$1(SearchDeviceActivity$21 paramCallback, String did)
  {
    this.callback = paramCallback;
    this.did = did;
  }

  @Override
  public void run()
  {
    try
    {
      LinkedHashMap<String, DeviceInfo> cloudDevices = PurchaseManager.getDeviceList(true);
      if (cloudDevices != null)
      {
        Iterator<DeviceInfo> deviceIterator = cloudDevices.values().iterator();
        while (deviceIterator.hasNext())
        {
          DeviceInfo deviceInfo = deviceIterator.next();
          // The did is compared case-insensitively, and only the first matching device is used.
          if (this.did.equalsIgnoreCase(deviceInfo.sDid))
          {
            synchronized (this.callback.activity.loginLock)
            {
              EventTracker.track(TrackEvent.AddNewCamera, TrackStep.Step5);
              this.callback.activity.sourceId = deviceInfo.sDeviceID;
              this.callback.activity.deviceId = this.did;
              this.callback.activity.loginLock.notifyAll();
            }
            return;
          }
        }
      }
    }
    catch (Exception localException)
    {
      Logger.log("SearchDeviceActivity", "GetDeviceListWhenAddNewCamera occur unexpected exception: " + localException.getMessage());
      localException.printStackTrace();
    }
  }
}

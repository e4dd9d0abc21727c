/*
 * Runs on a background thread to check whether the camera named in a delete event is still in the
 * cloud device list from PurchaseManager. Ids are compared case-insensitively, and a match leaves
 * everything as it is. If the list lacks the id, the activity is finished. A null list leaves the
 * activity open, and any exception is only logged.
 */
package com.arcsoft.closeli;

import com.arcsoft.closeli.purchase.PurchaseManager;
import com.arcsoft.esd.DeviceInfo;

import java.util.Iterator;
import java.util.LinkedHashMap;

class Player1Activity$12$1
  implements Runnable
{
  final Player1Activity$12 callback;
  final String deviceId;

  Player1Activity$12$1(Player1Activity$12 callback, String deviceId)
  {
    this.callback = callback;
    this.deviceId = deviceId;
  }

  @Override
  public void run()
  {
    try
    {
      LinkedHashMap<String, DeviceInfo> deviceMap = PurchaseManager.getDeviceList(true);
      if (deviceMap != null)
      {
        Iterator<DeviceInfo> iterator = deviceMap.values().iterator();
        while (iterator.hasNext())
        {
          DeviceInfo info = iterator.next();
          if (this.deviceId.equalsIgnoreCase(info.sDeviceID))
          {
            Logger.log("Player1Activity", String.format("target device still exist on cloud: %s, %s", new Object[] { this.callback.activity.camera.getName(), this.deviceId }));
            return;
          }
        }
        Logger.log("Player1Activity", String.format("target device do not exist on cloud: %s, %s", new Object[] { this.callback.activity.camera.getName(), this.deviceId }));
        // The blocked flag makes the finish happen once even if several delete checks finish.
        // keepProgressDialog is cleared before finishing.
        if (!this.callback.activity.blocked)
        {
          this.callback.activity.blocked = true;
          this.callback.activity.keepProgressDialog = false;
          Logger.log("Player1Activity", "remove camera by xmpp message: " + this.deviceId);
          this.callback.activity.finish();
        }
      }
    }
    catch (Exception e)
    {
      Logger.log("Player1Activity", "process device list occur unexpected error: " + e.getMessage());
      e.printStackTrace();
    }
  }
}

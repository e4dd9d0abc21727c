/*
 * Background check used when the camera's own id is empty. It reloads the cloud device list and,
 * if the deleted id is absent, broadcasts a DeleteCamera intent before finishing the activity. The
 * intent carries the id and a true ConfigResult. The blocked flag limits this to one finish. A
 * null list, or an exception, which is only printed, leaves the activity open.
 */
package com.arcsoft.closeli;

import android.content.Intent;

import com.arcsoft.closeli.purchase.PurchaseManager;
import com.arcsoft.esd.DeviceInfo;

import java.util.Iterator;
import java.util.LinkedHashMap;

class Player1Activity$12$2
  implements Runnable
{
  final Player1Activity$12 callback;
  final String deviceId;

  Player1Activity$12$2(Player1Activity$12 callback, String deviceId)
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
            Logger.log("Player1Activity", "current device still exist on cloud: " + this.callback.activity.camera.getName());
            return;
          }
        }
        // This path, unlike the check for a camera with a known id, notifies broadcast receivers
        // before finishing.
        if (!this.callback.activity.blocked)
        {
          this.callback.activity.blocked = true;
          this.callback.activity.keepProgressDialog = false;
          Logger.log("Player1Activity", "remove camera by xmpp message: " + this.deviceId);
          Intent intent = new Intent("com.privarex.ipc.DeleteCamera");
          // Carries the id in the message, as the camera's own id is empty here.
          intent.putExtra("com.privarex.ipc.src", this.deviceId);
          intent.putExtra("com.privarex.ipc.ConfigResult", true);
          this.callback.activity.sendBroadcast(intent);
          this.callback.activity.finish();
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}

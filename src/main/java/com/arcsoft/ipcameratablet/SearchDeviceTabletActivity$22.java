/*
 * Watches for the first searched camera to connect. The first id to match deviceList's first
 * device is stored in sourceId, and searchTask is cancelled. Later matches are only logged.
 */
package com.arcsoft.ipcameratablet;

import com.arcsoft.closeli.discovery.DeviceInfo2;
import android.text.TextUtils;

import com.arcsoft.closeli.Logger;
import com.arcsoft.closeli.ResultCallback;
import com.arcsoft.closeli.events.CameraEvent;
import com.arcsoft.closeli.tracking.EventTracker;
import com.arcsoft.closeli.tracking.TrackEvent;
import com.arcsoft.closeli.tracking.TrackStep;

class SearchDeviceTabletActivity$22
  implements ResultCallback
{
  final SearchDeviceTabletActivity activity;
  
  SearchDeviceTabletActivity$22(SearchDeviceTabletActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onFailure(String message) {}
  
  @Override
  public void onMessage(String srcId)
  {
    Logger.log("SearchDeviceActivity", "onPeerConnected srcId: " + srcId);
    // Once sourceId is set, later matches are only logged.
    if (!TextUtils.isEmpty(this.activity.sourceId))
    {
      Logger.log("SearchDeviceActivity", "already get srcId: " + this.activity.sourceId);
    }
    else
    {
      Logger.log("SearchDeviceActivity", "onPeerConnected mDeviceList.get(0).sourceId : " + (this.activity.deviceList.size() > 0 ? this.activity.deviceList.get(0).deviceId : null));
      // Matching is case-insensitive containment. For example, srcId "XY-ABC12" matches deviceId
      // "abc12".
      if ((srcId != null) && (this.activity.deviceList.size() > 0) && (srcId.toLowerCase().contains(this.activity.deviceList.get(0).deviceId.toLowerCase())))
      {
        Logger.log("SearchDeviceActivity", "loginObject notifyAll mSrcId = : " + srcId);
        EventTracker.track(TrackEvent.AddNewCamera, TrackStep.Step4);
        this.activity.sourceId = srcId;
        // Cancelling with true stops the search once the camera is found.
        this.activity.searchTask.cancel(true);
      }
    }
  }
  
  @Override
  public void onResponse(CameraEvent event, Object data)
  {
    if (event == CameraEvent.AddNewCamera)
    {
      // A null data becomes the text "null", which is not empty, so it goes on to the match.
      String deviceId = String.valueOf(data);
      if (TextUtils.isEmpty(deviceId))
      {
        Logger.log("SearchDeviceActivity", "onAddNewCamera invalid deviceId: " + deviceId);
      }
      else
      {
        Logger.log("SearchDeviceActivity", "onAddNewCamera deviceId: " + deviceId);
        if (!TextUtils.isEmpty(this.activity.sourceId))
        {
          Logger.log("SearchDeviceActivity", "already get srcId: " + this.activity.sourceId);
        }
        else if ((this.activity.deviceList.size() > 0) && (deviceId.toLowerCase().contains(this.activity.deviceList.get(0).deviceId.toLowerCase())))
        {
          this.activity.sourceId = deviceId;
          this.activity.searchTask.cancel(true);
        }
      }
    }
  }
  
  @Override
  public void onEvent(String name, int code, Object data) {}
}

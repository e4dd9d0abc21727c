/*
 * Camera callback that tries to learn the source id of the camera being added, by two routes. Both
 * routes end by setting the activity's sourceId under loginLock and notifying waiters. onMessage
 * accepts a peer id that contains the first found device's id. onResponse for AddNewCamera takes a
 * did and starts a SearchDeviceActivity$21$1 thread to find the id in the cloud list. Once
 * sourceId is non-empty both routes return early, so the first route to succeed wins.
 */
package com.arcsoft.closeli.discovery;

import android.text.TextUtils;

import com.arcsoft.closeli.Logger;
import com.arcsoft.closeli.ResultCallback;
import com.arcsoft.closeli.events.CameraEvent;
import com.arcsoft.closeli.tracking.EventTracker;
import com.arcsoft.closeli.tracking.TrackEvent;
import com.arcsoft.closeli.tracking.TrackStep;

class SearchDeviceActivity$21
  implements ResultCallback
{
  final SearchDeviceActivity activity;

  SearchDeviceActivity$21(SearchDeviceActivity paramSearchDeviceActivity)
  {
    this.activity = paramSearchDeviceActivity;
  }

  @Override
  public void onEvent(String paramString1, int paramInt, Object paramObject) {}

  @Override
  public void onFailure(String paramString) {}

  @Override
  public void onMessage(String peerSourceId)
  {
    Logger.log("SearchDeviceActivity", "onPeerConnected srcId: " + peerSourceId);
    if (!TextUtils.isEmpty(this.activity.sourceId))
    {
      Logger.log("SearchDeviceActivity", "already get srcId: " + this.activity.sourceId);
      return;
    }
    Logger.log("SearchDeviceActivity", "onPeerConnected mDeviceList.get(0).sourceId : " + (this.activity.deviceList.size() > 0 ? this.activity.deviceList.get(0).deviceId : null));
    // The match is a case-insensitive substring test. For example, peer id "ABC-123-X" matches
    // device id "abc-123". Only the first entry of deviceList is checked.
    if ((peerSourceId != null) && (this.activity.deviceList.size() > 0) && (peerSourceId.toLowerCase().contains(this.activity.deviceList.get(0).deviceId.toLowerCase()))) {
      synchronized (this.activity.loginLock)
      {
        Logger.log("SearchDeviceActivity", "loginObject notifyAll mSrcId = : " + peerSourceId);
        EventTracker.track(TrackEvent.AddNewCamera, TrackStep.Step4);
        this.activity.sourceId = peerSourceId;
        this.activity.loginLock.notifyAll();
      }
    }
  }

  @Override
  public void onResponse(CameraEvent event, Object result)
  {
    if (event == CameraEvent.AddNewCamera)
    {
      String did = String.valueOf(result);
      if (TextUtils.isEmpty(did))
      {
        Logger.log("SearchDeviceActivity", "onAddNewCamera invalid did: " + did);
        return;
      }
      Logger.log("SearchDeviceActivity", "onAddNewCamera did: " + did);
      // Checked again here, so no lookup thread is started once sourceId is already known.
      if (!TextUtils.isEmpty(this.activity.sourceId))
      {
        Logger.log("SearchDeviceActivity", "already get srcId: " + this.activity.sourceId);
        return;
      }
      // The cloud lookup runs on its own thread, so this callback returns at once.
      new Thread(new SearchDeviceActivity$21$1(this, did), "GetDeviceListFromPurchase").start();
    }
  }
}

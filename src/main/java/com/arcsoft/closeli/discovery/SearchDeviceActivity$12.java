/*
 * Main handler of SearchDeviceActivity, turning message codes into UI and search steps. 0 redraws
 * the device list; 1 clears the current list and starts an AdhocDiscoverer; 2 ends a search and
 * picks the list or the empty layout; 6 updates one device; 7 notifies the adapter; 8 loads a
 * device thumbnail from a file path. Other codes are ignored. Message 8 posts message 0 back to
 * this handler, so the redraw happens on a later pass.
 */
package com.arcsoft.closeli.discovery;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.arcsoft.common.BitmapLoader;
import com.privarex.ipc.R;

import java.util.Iterator;
import android.view.View;

class SearchDeviceActivity$12
  extends Handler
{
  final SearchDeviceActivity activity;

  SearchDeviceActivity$12(SearchDeviceActivity paramSearchDeviceActivity)
  {
    this.activity = paramSearchDeviceActivity;
  }

  @Override
  public void handleMessage(Message msg)
  {
    // bool only feeds the discoverer's last argument, which ends up true exactly when mode is
    // 1003.
    boolean bool = true;
    switch (msg.what)
    {
    default: 
      return;
    case 0: 
      this.activity.refreshDeviceList();
      return;
    case 1: 
      // Mode 1001 resets deviceList and searchCount; any other mode clears only nasList.
      if (1001 == this.activity.mode)
      {
        this.activity.showProgress(null, this.activity.getResources().getString(R.string.searching_for_camera));
        this.activity.deviceList.clear();
        this.activity.searchCount = 0;
      }
      else
      {
        this.activity.showProgress(null, this.activity.getResources().getString(R.string.searching_nas));
        this.activity.nasList.clear();
      }
      this.activity.listLayout.setVisibility(View.GONE);
      this.activity.emptyLayout.setVisibility(View.GONE);
      this.activity.refreshDeviceList();
      // One discoverer is kept across searches and reset() is called before each restart, instead
      // of building a new one every time.
      if (this.activity.adhocDiscoverer == null) {
        this.activity.adhocDiscoverer = new AdhocDiscoverer();
      } else {
        this.activity.adhocDiscoverer.reset();
      }
      this.activity.adhocDiscoverer.start(this.activity, this.activity.username, this.activity.password, 1003 != this.activity.mode ? false : bool);
      return;
    case 2: 
      this.activity.stopSearching();
      this.activity.hideProgress();
      // Only mode 1001 with no devices shows the empty layout; every other case shows the list,
      // even when it is empty.
      if ((1001 == this.activity.mode) && (this.activity.deviceList.size() < 1))
      {
        this.activity.showNoDevices();
        this.activity.listLayout.setVisibility(View.GONE);
        this.activity.emptyLayout.setVisibility(View.VISIBLE);
      }
      else
      {
        this.activity.listLayout.setVisibility(View.VISIBLE);
        this.activity.emptyLayout.setVisibility(View.GONE);
      }
      if ((1003 == this.activity.mode) && (this.activity.nasList.size() < 1)) {}
      return;
    case 6: 
      DeviceInfo2 updatedDevice = (DeviceInfo2)msg.obj;
      this.activity.updateDevice(updatedDevice);
      return;
    case 7: 
      this.activity.adapter.notifyDataSetChanged();
      return;
    case 8: 
      Bundle data = msg.getData();
      if (data != null)
      {
        // Both a source id and an image path are needed; otherwise the message is dropped.
        String deviceId = data.getString("com.privarex.ipc.src");
        String imagePath = data.getString("ItemImagePath");
        if ((!TextUtils.isEmpty(deviceId)) && (!TextUtils.isEmpty(imagePath)))
        {
          Iterator deviceIterator = this.activity.deviceList.iterator();
          while (deviceIterator.hasNext())
          {
            DeviceInfo2 device = (DeviceInfo2)deviceIterator.next();
            if (deviceId.equalsIgnoreCase(device.getDeviceId()))
            {
              // The bitmap is loaded on this handler's thread. A null result leaves the old
              // thumbnail and skips the redraw.
              Bitmap thumbnail = BitmapLoader.loadBitmap(this.activity.getApplicationContext(), imagePath);
              if (thumbnail != null)
              {
                device.setThumbnail(thumbnail);
                this.activity.handler.sendEmptyMessage(0);
              }
              // Stops at the first device with that id, whether or not the load succeeded.
              return;
            }
          }
        }
      }
      return;
    }
  }
}

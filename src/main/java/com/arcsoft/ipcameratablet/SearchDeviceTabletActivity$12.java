/*
 * Runs the activity's search screen on the handler's thread. It starts and stops discovery,
 * switches between list and empty layouts, and merges found devices and list refreshes into the
 * activity's state.
 */
package com.arcsoft.ipcameratablet;

import com.arcsoft.closeli.discovery.DeviceInfo2;
import android.os.Handler;
import android.os.Message;

import com.arcsoft.closeli.discovery.AdhocDiscoverer;
import com.privarex.ipc.R;
import android.view.View;

/**
 * Message codes: 0 refreshes the list, 1 starts a search, 2 ends it, 6 adds a found device (obj
 * must be a DeviceInfo2), 7 refreshes the adapter.
 */
class SearchDeviceTabletActivity$12
  extends Handler
{
  final SearchDeviceTabletActivity activity;
  
  SearchDeviceTabletActivity$12(SearchDeviceTabletActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void handleMessage(Message message)
  {
    switch (message.what)
    {
    case 0:
      this.activity.refreshDeviceList();
      break;
    case 1:
      // Mode 1001 searches cameras and resets deviceList and searchCount. Other modes clear
      // nasList instead.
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
      // Both layouts are hidden while searching; case 2 decides which one to show.
      this.activity.listLayout.setVisibility(View.GONE);
      this.activity.emptyLayout.setVisibility(View.GONE);
      this.activity.refreshDeviceList();
      // An existing discoverer is reset and reused rather than replaced.
      if (this.activity.adhocDiscoverer == null) {
        this.activity.adhocDiscoverer = new AdhocDiscoverer();
      } else {
        this.activity.adhocDiscoverer.reset();
      }
      // The last argument is true only in mode 1003.
      this.activity.adhocDiscoverer.start(this.activity, this.activity.username, this.activity.password, 1003 == this.activity.mode);
      break;
    case 2:
      this.activity.stopSearching();
      this.activity.hideProgress();
      // Only mode 1001 with no found device shows the empty layout; any other mode shows the list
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
      break;
    case 6:
    {
      // The cast throws if obj is not a DeviceInfo2.
      DeviceInfo2 device = (DeviceInfo2)message.obj;
      this.activity.updateDevice(device);
      break;
    }
    case 7:
      this.activity.adapter.notifyDataSetChanged();
      break;
    default:
      break;
    }
  }
}

/*
 * Marks the activity's network as lost when a broadcast reports the connection down, but only in
 * mode 1002. A missing state extra defaults to true, so only an explicit false counts.
 */
package com.arcsoft.ipcameratablet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SearchDeviceTabletActivity$16
  extends BroadcastReceiver
{
  final SearchDeviceTabletActivity activity;
  
  SearchDeviceTabletActivity$16(SearchDeviceTabletActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onReceive(Context context, Intent intent)
  {
    boolean connected = intent.getBooleanExtra("com.privarex.ipc.NetworkCurrentState", true);
    if ((!connected) && (this.activity.mode == 1002)) {
      this.activity.networkLost = true;
    }
  }
}

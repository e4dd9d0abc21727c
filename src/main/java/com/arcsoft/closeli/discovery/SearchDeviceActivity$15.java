/*
 * Receiver that sets the activity's networkLost flag when a broadcast reports the network state as
 * false while mode is 1002; a missing state extra counts as true, so it leaves the flag alone.
 */
package com.arcsoft.closeli.discovery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SearchDeviceActivity$15
  extends BroadcastReceiver
{
  final SearchDeviceActivity activity;

  SearchDeviceActivity$15(SearchDeviceActivity paramSearchDeviceActivity)
  {
    this.activity = paramSearchDeviceActivity;
  }

  @Override
  public void onReceive(Context paramContext, Intent paramIntent)
  {
    if ((!paramIntent.getBooleanExtra("com.privarex.ipc.NetworkCurrentState", true)) && (this.activity.mode == 1002)) {
      this.activity.networkLost = true;
    }
  }
}

/*
 * Handles a tap on the retry or action button according to the activity's mode. Mode 1001 leaves
 * for the prepare-search screen, carrying the account values and the device id list. Modes 1002
 * and 1004 always restart the current mode. Mode 1003 restarts only when ad hoc discovery has not
 * started.
 */
package com.arcsoft.ipcameratablet;

import android.content.Intent;
import android.view.View;

import com.arcsoft.closeli.discovery.PrepareSearchActivity;

class SearchDeviceTabletActivity$23
  implements View.OnClickListener
{
  final SearchDeviceTabletActivity activity;
  
  SearchDeviceTabletActivity$23(SearchDeviceTabletActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View view)
  {
    switch (this.activity.mode)
    {
    // The prepare screen receives credentials, token, unified id, sign-up flag and deviceIdList.
    case 1001:
    {
      Intent intent = new Intent();
      intent.putExtra("com.privarex.ipc.username", this.activity.username);
      intent.putExtra("com.privarex.ipc.password", this.activity.password);
      intent.putExtra("com.privarex.ipc.cloudtoken", this.activity.cloudToken);
      intent.putExtra("com.privarex.ipc.unifiedID", this.activity.unifiedId);
      intent.putExtra("com.privarex.ipc.FromSignUp", this.activity.fromSignUp);
      intent.putExtra("com.privarex.ipc.DeviceIdList", this.activity.deviceIdList);
      intent.setClass(this.activity, PrepareSearchActivity.class);
      this.activity.startActivity(intent);
      // prepareLaunched makes sure finish is called only once.
      if (!this.activity.prepareLaunched)
      {
        this.activity.prepareLaunched = true;
        this.activity.finish();
      }
      break;
    }
    case 1002:
      this.activity.startMode(this.activity.mode);
      break;
    case 1003:
      // No restart happens while an ad hoc discovery is already running.
      if (!this.activity.adhocStarted) {
        this.activity.startMode(this.activity.mode);
      }
      break;
    case 1004:
      this.activity.startMode(this.activity.mode);
      break;
    default:
      break;
    }
  }
}

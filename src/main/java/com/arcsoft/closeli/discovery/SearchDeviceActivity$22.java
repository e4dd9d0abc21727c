/*
 * Click listener whose action depends on the activity's mode. In mode 1001 it opens
 * PrepareSearchActivity with the account and device-id-list extras, and finishes this activity the
 * first time. In 1002 and 1004 it calls startMode again; in 1003 it does so only when no adhoc
 * search has started. Other modes do nothing.
 */
package com.arcsoft.closeli.discovery;

import android.content.Intent;
import android.view.View;

class SearchDeviceActivity$22
  implements View.OnClickListener
{
  final SearchDeviceActivity activity;

  SearchDeviceActivity$22(SearchDeviceActivity paramSearchDeviceActivity)
  {
    this.activity = paramSearchDeviceActivity;
  }

  @Override
  public void onClick(View view)
  {
    switch (this.activity.mode)
    {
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
      // PrepareSearchActivity is started on every tap, but prepareLaunched makes finish() run only
      // once, even if the button is tapped again before the activity closes.
      if (!this.activity.prepareLaunched)
      {
        this.activity.prepareLaunched = true;
        this.activity.finish();
      }
      return;
    }
    case 1002: 
      this.activity.startMode(this.activity.mode);
      return;
    case 1003: 
      if (!this.activity.adhocStarted) {
        this.activity.startMode(this.activity.mode);
      }
      return;
    case 1004: 
      this.activity.startMode(this.activity.mode);
      return;
    default: 
      return;
    }
  }
}

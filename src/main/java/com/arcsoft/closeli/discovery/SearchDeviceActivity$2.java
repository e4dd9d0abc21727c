/*
 * Toggle listener that swaps which of the on and off buttons is visible. Turning it on starts a
 * search through the activity's handler; turning it off empties nasList and refreshes the adapter.
 */
package com.arcsoft.closeli.discovery;

import android.os.Message;
import android.widget.CompoundButton;

import com.privarex.ipc.R;
import android.view.View;

class SearchDeviceActivity$2
  implements CompoundButton.OnCheckedChangeListener
{
  final SearchDeviceActivity activity;

  SearchDeviceActivity$2(SearchDeviceActivity paramSearchDeviceActivity)
  {
    this.activity = paramSearchDeviceActivity;
  }

  @Override
  public void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean)
  {
    if (paramBoolean)
    {
      this.activity.findViewById(R.id.btn_on).setVisibility(View.VISIBLE);
      this.activity.findViewById(R.id.btn_off).setVisibility(View.GONE);
      // Message 1 makes the handler show progress, clear the current list and start the adhoc
      // discoverer.
      Message localMessage = new Message();
      localMessage.what = 1;
      this.activity.handler.sendMessage(localMessage);
      return;
    }
    this.activity.findViewById(R.id.btn_on).setVisibility(View.GONE);
    this.activity.findViewById(R.id.btn_off).setVisibility(View.VISIBLE);
    this.activity.nasList.clear();
    this.activity.adapter.notifyDataSetChanged();
  }
}

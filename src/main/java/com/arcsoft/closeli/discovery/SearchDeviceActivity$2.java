package com.arcsoft.closeli.discovery;

import android.os.Message;
import android.widget.CompoundButton;

import com.privarex.ipc.R;

/**
 * Turning the switch on shows the on button and posts message 1 to start a search. Turning it off
 * clears the NAS list and refreshes the adapter, without calling stopSearching.
 */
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
      this.activity.findViewById(R.id.btn_on).setVisibility(0);
      this.activity.findViewById(R.id.btn_off).setVisibility(8);
      Message localMessage = new Message();
      localMessage.what = 1;
      this.activity.handler.sendMessage(localMessage);
      return;
    }
    this.activity.findViewById(R.id.btn_on).setVisibility(8);
    this.activity.findViewById(R.id.btn_off).setVisibility(0);
    this.activity.nasList.clear();
    this.activity.adapter.notifyDataSetChanged();
  }
}

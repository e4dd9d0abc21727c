package com.arcsoft.ipcameratablet;

import android.view.View;
import android.widget.AdapterView;

import com.arcsoft.closeli.data.WifiItem;

class SearchDeviceTabletActivity$25
  implements AdapterView.OnItemClickListener
{
  final SearchDeviceTabletActivity activity;
  
  SearchDeviceTabletActivity$25(SearchDeviceTabletActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    switch (this.activity.mode)
    {
    case 1002:
      // List positions are offset by one, so position p maps to wifiList index p - 1. Position 0
      // is never an item.
      if ((position <= this.activity.wifiList.size()) && (position >= 1))
      {
        WifiItem item = this.activity.wifiList.get(position - 1);
        if (item != null)
        {
          // The last row is the empty entry added after the scanned networks
          if (position == this.activity.wifiList.size()) {
            // The blank entry's custom SSID is cleared every time it is picked.
            item.customSsid = "";
          }
          this.activity.onWifiSelected(item);
        }
      }
      break;
    default:
      break;
    }
  }
}

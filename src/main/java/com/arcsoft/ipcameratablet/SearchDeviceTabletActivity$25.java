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
    switch (this.activity.searchMode)
    {
    case 1002:
      // List positions are offset by one, so position p maps to wifiItems index p - 1. Position 0
      // is never an item.
      if ((position <= this.activity.wifiItems.size()) && (position >= 1))
      {
        WifiItem item = (WifiItem)this.activity.wifiItems.get(position - 1);
        if (item != null)
        {
          // The last row is the empty entry added after the scanned networks
          if (position == this.activity.wifiItems.size()) {
            // The blank entry's custom SSID is cleared every time it is picked.
            item.customSsid = "";
          }
          SearchDeviceTabletActivity.selectWifiItem(this.activity, item);
        }
      }
      break;
    default:
      break;
    }
  }
}

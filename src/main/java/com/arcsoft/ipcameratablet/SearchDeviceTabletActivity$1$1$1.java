/*
 * Runnable that shows the set-wifi-failed string through the activity held by its parent's
 * receiver, and does nothing else.
 */
package com.arcsoft.ipcameratablet;

import com.privarex.ipc.R;

class SearchDeviceTabletActivity$1$1$1
  implements Runnable
{
  final SearchDeviceTabletActivity$1$1 parent;
  
  SearchDeviceTabletActivity$1$1$1(SearchDeviceTabletActivity$1$1 parent)
  {
    this.parent = parent;
  }
  
  @Override
  public void run()
  {
    this.parent.receiver.activity.showResultMessage(this.parent.receiver.activity.getString(R.string.set_wifi_failed));
  }
}

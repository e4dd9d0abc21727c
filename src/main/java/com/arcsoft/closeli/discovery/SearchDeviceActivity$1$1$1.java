/*
 * Runnable that, when run, shows the set_wifi_failed text through the activity reached via the
 * enclosing SearchDeviceActivity$1$1 and its receiver.
 */
package com.arcsoft.closeli.discovery;

import com.privarex.ipc.R;

class SearchDeviceActivity$1$1$1
  implements Runnable
{
  final SearchDeviceActivity$1$1 parent;

  SearchDeviceActivity$1$1$1(SearchDeviceActivity$1$1 paramParent)
  {
    this.parent = paramParent;
  }

  @Override
  public void run()
  {
    this.parent.receiver.activity.showResultMessage(this.parent.receiver.activity.getString(R.string.set_wifi_failed));
  }
}

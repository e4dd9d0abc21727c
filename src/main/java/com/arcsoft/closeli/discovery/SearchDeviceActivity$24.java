/*
 * Pull-to-refresh listener. In mode 1002 it reruns startNetworkSearch; in any other mode it posts
 * message 1 so the handler restarts discovery. Cancel does nothing.
 */
package com.arcsoft.closeli.discovery;

import com.arcsoft.closeli.widget.RefreshListener;

class SearchDeviceActivity$24
  implements RefreshListener
{
  final SearchDeviceActivity activity;

  SearchDeviceActivity$24(SearchDeviceActivity paramSearchDeviceActivity)
  {
    this.activity = paramSearchDeviceActivity;
  }

  @Override
  public void onRefresh()
  {
    if (1002 == this.activity.mode)
    {
      this.activity.startNetworkSearch();
      return;
    }
    this.activity.handler.sendEmptyMessage(1);
  }

  @Override
  public void onCancel() {}
}

/*
 * Broadcast receiver for the app's network state change action. On disconnect it notifies the
 * page's status poller. On reconnect it logs in if needed and notifies the poller, unless the page
 * is waiting for a refresh.
 */
package com.arcsoft.closeli;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.arcsoft.closeli.task.CloudAccountManager;

class MainPhonePage$39
  extends BroadcastReceiver
{
  final MainPhonePage page;

  MainPhonePage$39(MainPhonePage paramMainPhonePage)
  {
    this.page = paramMainPhonePage;
  }
  
  @Override
  public void onReceive(Context paramContext, Intent paramIntent)
  {
    if (paramIntent.getAction().equalsIgnoreCase("com.privarex.ipc.NetworkStateChanged")) {
      // A missing state extra counts as connected, because the default is true.
      if (!paramIntent.getBooleanExtra("com.privarex.ipc.NetworkCurrentState", true))
      {
        Logger.log("MainPhonePage", "network disconnected1!!!");
        this.page.statusPoller.onDisconnected();
      }
      else
      {
        Logger.log("MainPhonePage", "network reconnected1!!!");
        // While needsRefresh is set, a reconnect skips both the login and the poller call.
        if (!this.page.needsRefresh)
        {
          if (!CloudAccountManager.isLoggedIn()) {
            CloudAccountManager.login(this.page.activity, this.page.userName, this.page.password, this.page.cloudToken, this.page.unifiedId, this.page.accountCallback);
          }
          this.page.statusPoller.onReconnected();
        }
      }
    }
  }
}

/*
 * UI-thread handler for the page's message codes. It redraws the camera list and swaps the
 * empty-list view with the footer. It also resets online flags after a status round, shows
 * download progress on the views it is given, logs in to the cloud account when logged out, and
 * changes the global refresh interval.
 */
package com.arcsoft.closeli;

import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.arcsoft.closeli.events.P2pManager;
import com.arcsoft.closeli.task.CloudAccountManager;
import com.arcsoft.closeli.update.CameraListUpdater;
import com.privarex.ipc.R;
import android.view.View;

class MainPhonePage$38
  extends Handler
{
  final MainPhonePage page;

  MainPhonePage$38(MainPhonePage paramMainPhonePage)
  {
    this.page = paramMainPhonePage;
  }
  
  @Override
  public void handleMessage(Message paramMessage)
  {
    switch (paramMessage.what)
    {
    case 1: 
      // While the list view reports busy, the redraw is skipped entirely, and so is the empty-view
      // toggle.
      if ((this.page.cameraListView != null) && (!this.page.cameraListView.isBusy()))
      {
        this.page.cameraAdapter.notifyDataSetChanged();
        Logger.log("MainPhonePage", "mImageAdapter notifyDataSetChanged");
        if (this.page.cameraItems != null)
        {
          // An empty item list shows the no-device view and hides the footer. A null item list
          // changes neither view.
          if (this.page.cameraItems.size() < 1)
          {
            this.page.findView(R.id.no_device_view).setVisibility(View.VISIBLE);
            this.page.footerView.setVisibility(View.GONE);
            break;
          }
          this.page.findView(R.id.no_device_view).setVisibility(View.GONE);
          this.page.footerView.setVisibility(View.VISIBLE);
        }
      }
      break;
    // Codes 7 and 8 force the empty view on or off without checking the item list.
    case 7: 
      this.page.findView(R.id.no_device_view).setVisibility(View.VISIBLE);
      this.page.footerView.setVisibility(View.GONE);
      break;
    case 8: 
      this.page.findView(R.id.no_device_view).setVisibility(View.GONE);
      this.page.footerView.setVisibility(View.VISIBLE);
      break;
    case 9: 
      if (!this.page.isDestroyed())
      {
        resetCameraStatus();
        // A pending close waits until the camera list updater is idle. Then it is cleared and the
        // update dialog is shown with null and false.
        if ((this.page.pendingClose) && (!CameraListUpdater.isUpdating()))
        {
          this.page.pendingClose = false;
          this.page.showUpdateDialog(null, false);
        }
      }
      break;
    case 10: 
    {
      // obj holds an array of views and arg1 holds the percent. Null entries are skipped, and a
      // null or empty array does nothing.
      Object[] views = (Object[])paramMessage.obj;
      int progress = paramMessage.arg1;
      if ((views != null) && (views.length > 0)) {
        for (Object view : views) {
          if (view != null)
          {
            if ((view instanceof ProgressBar)) {
              ((ProgressBar)view).setProgress(progress);
            }
            // For example, arg1 = 40 sets each ProgressBar to 40 and makes each TextView show
            // "Downloading...(40%)".
            if ((view instanceof TextView)) {
              ((TextView)view).setText(String.format("Downloading...(%s)", progress + "%"));
            }
          }
        }
      }
      break;
    }
    // Login uses the page's stored user name, password, token and id, and reports to the page's
    // account callback. Nothing happens when already logged in.
    case 11: 
      if (!CloudAccountManager.isLoggedIn()) {
        CloudAccountManager.login(this.page.activity, this.page.userName, this.page.password, this.page.cloudToken, this.page.unifiedId, this.page.accountCallback);
      }
      break;
    case 10013: 
      // Writes 60000 to the global AppConfig.refreshInterval, so every later reader of that field
      // sees the new value.
      AppConfig.refreshInterval = 60000;
      break;
    default: 
      super.handleMessage(paramMessage);
      break;
    }
  }
  
  /**
   * Logs each item's source id and P2P online state. It then sets an offline camera to the P2P
   * state, so this can turn a camera online but never turns an online one offline. It requests a
   * refresh even when there is no item list.
   */
  private void resetCameraStatus()
  {
    Logger.log("MainPhonePage", "resetCameraStatus");
    if (this.page.cameraItems != null) {
      for (CameraItemHolder localCameraItemHolder : this.page.cameraItems)
      {
        Logger.log("testonline", String.format("srcId=[%s], online=[%s], item=[%s]", localCameraItemHolder.cameraInfo.getSrcId(), Boolean.valueOf(P2pManager.isOnline(localCameraItemHolder.cameraInfo.getSrcId())), localCameraItemHolder));
        if (!localCameraItemHolder.cameraInfo.isOnline()) {
          localCameraItemHolder.cameraInfo.setOnline(P2pManager.isOnline(localCameraItemHolder.cameraInfo.getSrcId()));
        }
      }
    }
    this.page.requestRefresh();
  }
}

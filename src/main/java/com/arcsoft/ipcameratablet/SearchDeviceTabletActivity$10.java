/*
 * Handles the confirm button of the Wi-Fi security dialog. It checks the dialog input and moves
 * the selected-network mark to the chosen network. It then starts one SetWifiAccountTask thread
 * per device in deviceList, and each answer comes back as a broadcast that the activity's receiver
 * counts.
 */
package com.arcsoft.ipcameratablet;

import com.arcsoft.closeli.discovery.DeviceInfo2;
import android.content.DialogInterface;
import android.view.View;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.data.WifiItem;
import com.arcsoft.closeli.discovery.DiscoverRequest;
import com.arcsoft.closeli.discovery.SearchDeviceActivity;
import com.arcsoft.closeli.discovery.SetWifiAccountTask;
import com.arcsoft.closeli.discovery.WifiAccountPacket;
import com.arcsoft.closeli.discovery.WifiSecurityDialog;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.privarex.ipc.R;

public class SearchDeviceTabletActivity$10
  implements DialogInterface.OnClickListener
{
  final SearchDeviceActivity activity;
  final View view;
  final WifiSecurityDialog dialog;
  final WifiItem wifiItem;
  
  public SearchDeviceTabletActivity$10(SearchDeviceActivity activity, View view, WifiSecurityDialog dialog, WifiItem wifiItem)
  {
    this.activity = activity;
    this.view = view;
    this.dialog = dialog;
    this.wifiItem = wifiItem;
  }
  
  @Override
  public void onClick(DialogInterface dialogInterface, int which)
  {
    DeviceUtils.hideKeyboard(this.activity, this.view);
    // An empty SSID or a password that fails the dialog's check sends nothing; the same item goes
    // back to onWifiSelected.
    if (this.dialog.isSsidEmpty())
    {
      DeviceUtils.showToast(this.activity, this.activity.getString(R.string.network_empty));
      this.activity.onWifiSelected(this.wifiItem);
    }
    else if (!this.dialog.isPasswordValid())
    {
      DeviceUtils.showToast(this.activity, this.activity.getString(R.string.confirm_password_failed));
      this.activity.onWifiSelected(this.wifiItem);
    }
    else
    {
      // Clearing the results lets the receiver's count (results size equal to deviceList size)
      // start again from zero for this round.
      this.activity.wifiConfigResults.clear();
      // With a known previous SSID, that row is unselected and the adapter redrawn. Otherwise the
      // first row flagged selected is cleared without a redraw message.
      if (this.activity.selectedSsid != null)
      {
        for (WifiItem item : this.activity.wifiList)
        {
          if (item.ssid.equalsIgnoreCase(this.activity.selectedSsid))
          {
            item.setSelected(false);
            this.activity.handler.sendEmptyMessage(7);
            break;
          }
        }
      }
      else
      {
        for (WifiItem item : this.activity.wifiList)
        {
          if (item.selected)
          {
            item.setSelected(false);
            break;
          }
        }
      }
      // selectedSsid is set before the tasks start, so a success report can find this row by its
      // SSID.
      this.activity.selectedSsid = this.wifiItem.ssid;
      this.activity.showProgress(null, String.format(this.activity.getString(R.string.connecting_to), this.dialog.getSelectedWifi().getSsid()));
      for (DeviceInfo2 device : this.activity.deviceList)
      {
        if ((AppConfig.productType.getType() == 2) && (!AppConfig.offlineMode))
        {
          DiscoverRequest request = new DiscoverRequest();
          request.ip = "0.0.0.0";
          request.destination = "ArcSoftCloud";
          this.activity.adhocDiscoverer.sendRequest(device.deviceId, device.address, 9005, request);
        }
        // networkLost is reset before the tasks start; the network-state receiver sets it again if
        // the connection drops in mode 1002.
        this.activity.networkLost = false;
        WifiAccountPacket config = new WifiAccountPacket(this.dialog.getSelectedWifi(), this.dialog.getPassword(), this.activity.username, this.activity.password, this.dialog.getAuthType());
        // Each device gets its own thread on port 9005, so answers can arrive in any order.
        SetWifiAccountTask task = new SetWifiAccountTask(this.activity, device.address, 9005, config, device.deviceId, device.getName());
        new Thread(task).start();
      }
    }
  }
}

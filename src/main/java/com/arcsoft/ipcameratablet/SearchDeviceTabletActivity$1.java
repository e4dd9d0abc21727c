/*
 * Receives the activity's broadcasts and routes each one by its action string. Each branch reads
 * the intent's extras and updates the activity's shared lists and maps: deviceList, wifiList,
 * wifiConfigResults and recordDeviceStates. It then either asks the activity's handler to redraw
 * or shows a message. Wi-Fi and storage results from several cameras are gathered across separate
 * broadcasts. A summary appears only when the last awaited camera has answered.
 */
package com.arcsoft.ipcameratablet;

import com.arcsoft.closeli.discovery.DeviceInfo2;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.data.WifiConfigResult;
import com.arcsoft.closeli.data.WifiItem;
import com.arcsoft.closeli.discovery.DiscoveryMessage$WifiInfo;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.utils.PreferenceStore;
import com.privarex.ipc.R;

import java.util.ArrayList;
import java.util.Iterator;

class SearchDeviceTabletActivity$1
  extends BroadcastReceiver
{
  final SearchDeviceTabletActivity activity;
  
  SearchDeviceTabletActivity$1(SearchDeviceTabletActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onReceive(Context context, Intent intent)
  {
    String action = intent.getAction();
    // Action names are compared without regard to case here and for the Wi-Fi actions, but the
    // login and storage actions below use equals, so they must match case exactly.
    if (action.equalsIgnoreCase("com.privarex.ipc.SetDeviceName"))
    {
      String srcId = (String)intent.getCharSequenceExtra("com.privarex.ipc.src");
      // A missing ConfigResult extra reads as false, so it counts as a failure.
      boolean succeeded = intent.getBooleanExtra("com.privarex.ipc.ConfigResult", false);
      String deviceName = (String)intent.getCharSequenceExtra("com.privarex.ipc.devicename");
      if (succeeded && srcId != null)
      {
        // Only the first device whose id matches srcId is renamed, and the list is refreshed once
        // for it.
        for (DeviceInfo2 device : this.activity.deviceList)
        {
          if (srcId.equalsIgnoreCase(device.getDeviceId()))
          {
            device.setName(deviceName);
            this.activity.refreshDeviceList();
            break;
          }
        }
      }
    }
    else if (action.equalsIgnoreCase("com.privarex.ipc.GetWifiInfoCompleted"))
    {
      // Search and progress are stopped before the list is read, so they end even when the list is
      // missing.
      this.activity.stopSearching();
      this.activity.hideProgress();
      ArrayList<DiscoveryMessage$WifiInfo> wifiInfoList = intent.getExtras().<DiscoveryMessage$WifiInfo>getParcelableArrayList("com.privarex.ipc.WifiInfoList");
      if (wifiInfoList != null)
      {
        // The old networks are dropped only when a new list arrived; on failure the previous
        // wifiList stays.
        this.activity.wifiList.clear();
        for (DiscoveryMessage$WifiInfo wifiInfo : wifiInfoList)
        {
          WifiItem item = new WifiItem(this.activity, wifiInfo);
          this.activity.wifiList.add(item);
        }
        // An entry with an empty SSID is always appended after the scanned networks. Other click
        // handlers treat the last row as this custom entry.
        this.activity.wifiList.add(WifiItem.createCustom(this.activity, ""));
        this.activity.handler.sendEmptyMessage(7);
      }
      else
      {
        DeviceUtils.showToast(this.activity, this.activity.getString(R.string.get_wifi_failed));
      }
    }
    else if (action.equalsIgnoreCase("com.privarex.ipc.SetWifiAccountCompleted"))
    {
      // Locks the results map so that other code synchronizing on wifiConfigResults never sees a
      // partly built report.
      synchronized (this.activity.wifiConfigResults)
      {
        String srcId = (String)intent.getCharSequenceExtra("com.privarex.ipc.src");
        String title = (String)intent.getCharSequenceExtra("com.privarex.ipc.Title");
        boolean succeeded = intent.getBooleanExtra("com.privarex.ipc.ConfigResult", false);
        // Product type 2 does not count results across cameras. A failure is shown at once, and a
        // success starts a WaitWifiDisconnect thread instead.
        if (AppConfig.productType.getType() == 2)
        {
          if (!succeeded)
          {
            this.activity.hideProgress();
            this.activity.showResultMessage(this.activity.getString(R.string.set_wifi_failed));
          }
          else
          {
            Thread thread = new Thread(new SearchDeviceTabletActivity$1$1(this));
            thread.setName("WaitWifiDisconnect");
            thread.start();
          }
        }
        else
        {
          // Results are keyed by srcId, so a repeated answer from one camera replaces its entry
          // instead of counting twice. For example, with 3 devices the report waits for 3 distinct
          // ids.
          this.activity.wifiConfigResults.put(srcId, new WifiConfigResult(title, succeeded));
          // Report once every camera has answered
          if (this.activity.wifiConfigResults.size() == this.activity.deviceList.size())
          {
            this.activity.hideProgress();
            StringBuilder connected = new StringBuilder();
            StringBuilder disconnected = new StringBuilder();
            for (String key : this.activity.wifiConfigResults.keySet())
            {
              if (this.activity.wifiConfigResults.get(key).isSuccess()) {
                connected.append("\n\t" + this.activity.wifiConfigResults.get(key).getTitle());
              } else {
                disconnected.append("\n\t" + this.activity.wifiConfigResults.get(key).getTitle());
              }
            }
            // An empty disconnected buffer means every camera succeeded, so no dialog is shown;
            // only the chosen network's row is updated.
            if (disconnected.length() == 0)
            {
              for (WifiItem item : this.activity.wifiList)
              {
                if (item.getSsid().equalsIgnoreCase(this.activity.selectedSsid))
                {
                  // The matched row is marked selected unless it is the last, custom row. With 3
                  // scanned networks plus the custom entry (size 4), a match at index 3 is set
                  // unselected.
                  item.setSelected(this.activity.wifiList.indexOf(item) != this.activity.wifiList.size() - 1);
                  this.activity.handler.sendEmptyMessage(7);
                  break;
                }
              }
            }
            else
            {
              // Headings are inserted in front of the gathered names, giving "Connected:" then
              // each title on its own tab-indented line.
              connected.insert(0, this.activity.getString(R.string.connected) + ":");
              disconnected.insert(0, this.activity.getString(R.string.disconnected) + ":");
              String message = connected.toString() + "\n\n" + disconnected.toString();
              this.activity.showResultMessage(message);
              // Only this partial-failure branch clears the results map.
              this.activity.wifiConfigResults.clear();
            }
          }
        }
      }
    }
    else if (action.equals("com.privarex.ipc.logincompleted"))
    {
      this.activity.hideProgress();
      // A missing result code defaults to -1 and so is reported the same way as a wrong username
      // or password.
      int resultCode = intent.getIntExtra("com.privarex.ipc.resultcode", -1);
      if (resultCode == 0) {
        this.activity.onLoginSucceeded();
      } else if ((resultCode == -1) || (resultCode == -5)) {
        this.activity.showAlert(this.activity.getResources().getString(R.string.info_title), this.activity.getString(R.string.username_password_wrong));
      } else if ((resultCode == -3) || (resultCode == -4)) {
        this.activity.showAlert(this.activity.getResources().getString(R.string.info_title), this.activity.getString(R.string.network_error));
      } else if (resultCode == -6) {
        this.activity.showAlert(this.activity.getResources().getString(R.string.info_title), this.activity.getString(R.string.remind_active_account));
      } else if (resultCode == -8) {
        this.activity.showAlert(this.activity.getResources().getString(R.string.hmm), this.activity.getString(R.string.user_not_exsit));
      } else {
        this.activity.showAlert(this.activity.getResources().getString(R.string.uh_oh), this.activity.getString(R.string.login_failed));
      }
    }
    else if (action.equals("com.privarex.ipc.SetRecordDevice"))
    {
      String srcId = intent.getStringExtra("com.privarex.ipc.src");
      // Only broadcasts from devices already listed in recordDeviceStates count. Any other
      // source is ignored.
      if ((this.activity.recordDeviceStates != null) && (this.activity.recordDeviceStates.containsKey(srcId)))
      {
        // The reporting camera is recorded as 1 or -1, replacing the 0 it held while waiting.
        if (intent.getBooleanExtra("com.privarex.ipc.ConfigResult", false)) {
          this.activity.recordDeviceStates.put(srcId, Integer.valueOf(1));
        } else {
          this.activity.recordDeviceStates.put(srcId, Integer.valueOf(-1));
        }
        // 0 = still waiting, 1 = succeeded, -1 = failed
        Iterator iterator = this.activity.recordDeviceStates.keySet().iterator();
        boolean allFinished = true;
        boolean allSucceeded = true;
        while (iterator.hasNext())
        {
          String key = (String)iterator.next();
          // The first waiting camera ends the scan. allSucceeded may then be incomplete, but it is
          // only read once allFinished is true.
          if (this.activity.recordDeviceStates.get(key).intValue() == 0)
          {
            allFinished = false;
            break;
          }
          if (this.activity.recordDeviceStates.get(key).intValue() == -1) {
            allSucceeded = false;
          }
        }
        if (allFinished)
        {
          if (allSucceeded)
          {
            // The destination is stored in GeneralInfo only when every camera succeeded and the
            // extra is present.
            String destination = intent.getStringExtra("com.privarex.ipc.StorageDestination");
            if (destination != null)
            {
              PreferenceStore.open(this.activity.getApplicationContext(), "GeneralInfo").putString("com.privarex.ipc.StorageDestination", destination).commit();
              if (this.activity.storageRadio != null)
              {
                // The radio shows the checked image only for the cloud destination string; any
                // other destination shows the unchecked image.
                if (destination.equals("ArcSoftCloud")) {
                  this.activity.storageRadio.setImageResource(R.drawable.setup_3_radio_c);
                } else {
                  this.activity.storageRadio.setImageResource(R.drawable.setup_3_radio_n);
                }
              }
            }
            // States are cleared only after full success; after a failure they stay, so a later
            // broadcast rechecks the same set.
            this.activity.recordDeviceStates.clear();
          }
          else
          {
            DeviceUtils.showToast(this.activity, this.activity.getString(R.string.set_storage_failed));
          }
          // Progress is hidden only once no camera is still waiting, whether the round succeeded
          // or failed.
          this.activity.hideProgress();
        }
      }
    }
  }
}

/*
 * Broadcast receiver that updates SearchDeviceActivity from five broadcast actions: device
 * renamed, wifi list fetched, wifi account set, login finished and recording storage set. Each
 * branch reads its intent extras and writes straight into the activity's fields (deviceList,
 * wifiList, wifiConfigResults, recordDeviceStates). It then redraws the list, posts message 7 to
 * the activity's handler or shows a message. Wifi-account and storage results from several devices
 * are gathered per source id in maps, and are only acted on once the map accounts for every
 * device. Any other action falls through all branches and does nothing.
 */
package com.arcsoft.closeli.discovery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.data.WifiConfigResult;
import com.arcsoft.closeli.data.WifiItem;
import com.arcsoft.closeli.tracking.EventTracker;
import com.arcsoft.closeli.tracking.TrackEvent;
import com.arcsoft.closeli.tracking.TrackStep;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.utils.PreferenceStore;
import com.privarex.ipc.R;

import java.util.ArrayList;
import java.util.Iterator;

class SearchDeviceActivity$1
  extends BroadcastReceiver
{
  /**
   * Owning activity whose lists, maps, handler and dialogs every branch reads and changes
   * directly.
   */
  final SearchDeviceActivity activity;

  SearchDeviceActivity$1(SearchDeviceActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onReceive(Context context, Intent intent)
  {
    // str1 first holds the action and is later reused for the src extra in three branches; the
    // action is only compared before that reuse.
    String str1 = intent.getAction();
    if (str1.equalsIgnoreCase("com.privarex.ipc.SetDeviceName")) {
      // Source id of the renamed device, compared case-insensitively against each device id below.
      str1 = (String)intent.getCharSequenceExtra("com.privarex.ipc.src");
      boolean success = intent.getBooleanExtra("com.privarex.ipc.ConfigResult", false);
      String deviceName = (String)intent.getCharSequenceExtra("com.privarex.ipc.devicename");
      // A failed rename or a missing src leaves the list untouched.
      if ((success) && (str1 != null)) {
        Iterator deviceIterator = this.activity.deviceList.iterator();
        while (deviceIterator.hasNext())
        {
          DeviceInfo2 device = (DeviceInfo2)deviceIterator.next();
          // Only the first device with a matching id is renamed; the list is redrawn and the
          // method returns, so a later duplicate of the id keeps its old name.
          if (str1.equalsIgnoreCase(device.getDeviceId()))
          {
            device.setName(deviceName);
            this.activity.refreshDeviceList();
            return;
          }
        }
      }
    }
    else
    {
      if (str1.equalsIgnoreCase("com.privarex.ipc.GetWifiInfoCompleted"))
      {
        // A wifi list arriving ends the search: scanning stops and the progress dialog closes
        // before the extras are read, even when the list turns out to be missing.
        this.activity.stopSearching();
        this.activity.hideProgress();
        ArrayList wifiInfos = (ArrayList)intent.getExtras().getParcelableArrayList("com.privarex.ipc.WifiInfoList");
        // A null list shows the get_wifi_failed toast and keeps the previous wifiList as it was.
        if (wifiInfos != null)
        {
          // Cleared only when a new list arrived, so each scan replaces the items rather than
          // appending to them.
          this.activity.wifiList.clear();
          Iterator wifiInfoIterator = wifiInfos.iterator();
          while (wifiInfoIterator.hasNext())
          {
            DiscoveryMessage$WifiInfo wifiInfo = (DiscoveryMessage$WifiInfo)wifiInfoIterator.next();
            WifiItem wifiItem = new WifiItem(this.activity, wifiInfo);
            this.activity.wifiList.add(wifiItem);
          }
          // A custom entry with an empty ssid is always appended last; the selection step below
          // and the item click listener both treat the last position as this entry.
          this.activity.wifiList.add(WifiItem.createCustom(this.activity, ""));
          // Message 7 makes the handler call notifyDataSetChanged on the adapter.
          this.activity.handler.sendEmptyMessage(7);
        }
        else
        {
          DeviceUtils.showToast(this.activity, this.activity.getString(R.string.get_wifi_failed));
        }
      }
      else if (str1.equalsIgnoreCase("com.privarex.ipc.SetWifiAccountCompleted")) {
        // The lock on wifiConfigResults is held for the whole branch, including the product type 2
        // path, which does not touch the map.
        synchronized (this.activity.wifiConfigResults)
        {
          str1 = (String)intent.getCharSequenceExtra("com.privarex.ipc.src");
          String title = (String)intent.getCharSequenceExtra("com.privarex.ipc.Title");
          boolean success = intent.getBooleanExtra("com.privarex.ipc.ConfigResult", false);
          // For product type 2 each result is acted on at once, without collecting per-device
          // results: failure shows the message, and success hands off to a thread built from
          // SearchDeviceActivity$1$1.
          if (AppConfig.productType.getType() == 2) {
            if (!success)
            {
              this.activity.hideProgress();
              this.activity.showResultMessage(this.activity.getString(R.string.set_wifi_failed));
            }
            else
            {
              // The work in SearchDeviceActivity$1$1 runs on a separate thread named
              // WaitWifiDisconnect, so the receiver returns without running it.
              Thread waitThread = new Thread(new SearchDeviceActivity$1$1(this));
              waitThread.setName("WaitWifiDisconnect");
              waitThread.start();
            }
          }
          else
          {
            // Keyed by source id, so a repeated report from the same device overwrites its earlier
            // result instead of counting twice.
            this.activity.wifiConfigResults.put(str1, new WifiConfigResult(title, success));
            // The summary is built only when the map has as many entries as deviceList. For
            // example, with 3 devices the first two reports only store their results and the third
            // triggers the summary.
            if (this.activity.wifiConfigResults.size() == this.activity.deviceList.size())
            {
              this.activity.hideProgress();
              StringBuilder connectedTitles = new StringBuilder();
              StringBuilder disconnectedTitles = new StringBuilder();
              // Sorts device titles into connected and disconnected lists, each title on its own
              // newline-and-tab indented line.
              Iterator resultIterator = this.activity.wifiConfigResults.keySet().iterator();
              while (resultIterator.hasNext())
              {
                String resultSrcId = (String)resultIterator.next();
                if (this.activity.wifiConfigResults.get(resultSrcId).isSuccess()) {
                  connectedTitles.append("\n\t" + this.activity.wifiConfigResults.get(resultSrcId).getTitle());
                } else {
                  disconnectedTitles.append("\n\t" + this.activity.wifiConfigResults.get(resultSrcId).getTitle());
                }
              }
              if (disconnectedTitles.length() == 0)
              {
                // every device accepted the wifi account: mark the selected network
                Iterator wifiIterator = this.activity.wifiList.iterator();
                while (wifiIterator.hasNext())
                {
                  WifiItem wifiItem = (WifiItem)wifiIterator.next();
                  // Matches the network the user chose (selectedSsid) case-insensitively; only the
                  // first match is updated.
                  if (wifiItem.getSsid().equalsIgnoreCase(this.activity.selectedSsid))
                  {
                    // The selected flag is true only when the match is not the last item, which is
                    // the custom entry appended after each scan. For example, with 4 items a match
                    // at index 3 gets false.
                    wifiItem.setSelected(this.activity.wifiList.indexOf(wifiItem) != this.activity.wifiList.size() - 1);
                    this.activity.handler.sendEmptyMessage(7);
                    break;
                  }
                }
              }
              else
              {
                // When any device failed, each list gets its heading and the two are joined by a
                // blank line: the connected heading, a tab-indented line per title, an empty line,
                // then the disconnected heading and its titles.
                connectedTitles.insert(0, this.activity.getString(R.string.connected) + ":");
                disconnectedTitles.insert(0, this.activity.getString(R.string.disconnected) + ":");
                String resultMessage = connectedTitles.toString() + "\n\n" + disconnectedTitles.toString();
                this.activity.showResultMessage(resultMessage);
                // Clearing the map lets a later attempt start a fresh count toward
                // deviceList.size().
                this.activity.wifiConfigResults.clear();
              }
            }
          }
        }
      }
      else if (str1.equals("com.privarex.ipc.logincompleted"))
      {
        // The login outcome is tracked as step 3 of AddNewCamera before the result code is
        // checked.
        EventTracker.track(TrackEvent.AddNewCamera, TrackStep.Step3);
        this.activity.hideProgress();
        // A missing result code defaults to -1, which falls into the same username_password_wrong
        // alert as an explicit -1 or -5.
        int resultCode = intent.getIntExtra("com.privarex.ipc.resultcode", -1);
        if (resultCode == 0)
        {
          this.activity.onLoginSucceeded();
        }
        else if ((resultCode == -1) || (resultCode == -5))
        {
          this.activity.showAlert(this.activity.getResources().getString(R.string.info_title), this.activity.getString(R.string.username_password_wrong));
        }
        else if ((resultCode == -3) || (resultCode == -4))
        {
          this.activity.showAlert(this.activity.getResources().getString(R.string.info_title), this.activity.getString(R.string.network_error));
        }
        else if (resultCode == -6)
        {
          this.activity.showAlert(this.activity.getResources().getString(R.string.hmm), this.activity.getString(R.string.remind_active_account));
        }
        else if (resultCode == -8)
        {
          this.activity.showAlert(this.activity.getResources().getString(R.string.hmm), this.activity.getString(R.string.user_not_exsit));
        }
        else
        {
          // Any other non-zero code, for example -2 or -7, shows the generic login_failed alert.
          this.activity.showAlert(this.activity.getResources().getString(R.string.uh_oh), this.activity.getString(R.string.login_failed));
        }
      }
      else if (str1.equals("com.privarex.ipc.SetRecordDevice")) {
        // Results are ignored when recordDeviceStates is null or has no entry for this source id.
        str1 = intent.getStringExtra("com.privarex.ipc.src");
        if ((this.activity.recordDeviceStates == null) || (!this.activity.recordDeviceStates.containsKey(str1))) {
          return;
        }
        // Stores 1 on success and -1 on failure, replacing the device's earlier value.
        if (intent.getBooleanExtra("com.privarex.ipc.ConfigResult", false)) {
          this.activity.recordDeviceStates.put(str1, Integer.valueOf(1));
        } else {
          this.activity.recordDeviceStates.put(str1, Integer.valueOf(-1));
        }
        // state 0: still pending, 1: succeeded, -1: failed
        Iterator stateIterator = this.activity.recordDeviceStates.keySet().iterator();
        boolean allFinished = true;
        boolean allSucceeded = true;
        // The loop stops at the first pending entry, because nothing is done until all devices
        // finish; a -1 seen before that only clears allSucceeded.
        while (stateIterator.hasNext())
        {
          String stateSrcId = (String)stateIterator.next();
          if (this.activity.recordDeviceStates.get(stateSrcId).intValue() == 0)
          {
            allFinished = false;
            break;
          }
          if (this.activity.recordDeviceStates.get(stateSrcId).intValue() == -1) {
            allSucceeded = false;
          }
        }
        // Examples: states {a:1, b:0} stop here with nothing shown; {a:1, b:-1} show the
        // set_storage_failed toast; {a:1, b:1} save the destination.
        if (allFinished)
        {
          if (allSucceeded) {
            // The destination comes from the broadcast that completed the set. Without it nothing
            // is saved, but the map is still cleared.
            String storageDestination = intent.getStringExtra("com.privarex.ipc.StorageDestination");
            if (storageDestination != null) {
              // Persisted in the GeneralInfo preferences under the same key as the extra.
              PreferenceStore.open(this.activity.getApplicationContext(), "GeneralInfo").putString("com.privarex.ipc.StorageDestination", storageDestination).commit();
              if (this.activity.storageRadio != null) {
                // The radio shows the checked drawable only for the one cloud destination value
                // compared here, and the unchecked drawable for any other value.
                if (storageDestination.equals("ArcSoftCloud")) {
                  this.activity.storageRadio.setImageResource(R.drawable.setup_3_radio_c);
                } else {
                  this.activity.storageRadio.setImageResource(R.drawable.setup_3_radio_n);
                }
              }
            }
            // Cleared only on full success; after a failure the entries stay as they are.
            this.activity.recordDeviceStates.clear();
          } else {
            DeviceUtils.showToast(this.activity, this.activity.getString(R.string.set_storage_failed));
          }
          // The progress dialog closes in both outcomes, but only once no device is still pending.
          this.activity.hideProgress();
        }
      }
    }
  }
}

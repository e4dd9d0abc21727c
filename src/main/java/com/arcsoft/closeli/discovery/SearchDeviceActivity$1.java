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

/**
 * Receiver for the discovery broadcasts, with one branch per intent action. The first three
 * actions are compared ignoring case, the last two exactly.
 */
class SearchDeviceActivity$1
  extends BroadcastReceiver
{
  final SearchDeviceActivity activity;

  SearchDeviceActivity$1(SearchDeviceActivity paramSearchDeviceActivity)
  {
    this.activity = paramSearchDeviceActivity;
  }

  @Override
  public void onReceive(Context paramContext, Intent paramIntent)
  {
    String str1 = paramIntent.getAction();
    if (str1.equalsIgnoreCase("com.privarex.ipc.SetDeviceName")) {
      // str1 is reused from here on to hold the source id.
      str1 = (String)paramIntent.getCharSequenceExtra("com.privarex.ipc.src");
      boolean bool = paramIntent.getBooleanExtra("com.privarex.ipc.ConfigResult", false);
      String str2 = (String)paramIntent.getCharSequenceExtra("com.privarex.ipc.devicename");
      // Only a successful rename with a source id updates the list. The first device whose source
      // id matches, ignoring case, is renamed, and the method returns.
      if ((bool) && (str1 != null)) {
        Iterator localIterator3 = this.activity.deviceList.iterator();
        while (localIterator3.hasNext())
        {
          DeviceInfo2 localDeviceItem = (DeviceInfo2)localIterator3.next();
          if (str1.equalsIgnoreCase(localDeviceItem.getDeviceId()))
          {
            localDeviceItem.setName(str2);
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
        this.activity.stopSearching();
        this.activity.hideProgress();
        // A null list leaves the current wifi list untouched and only shows a toast.
        ArrayList localArrayList = (ArrayList)paramIntent.getExtras().getParcelableArrayList("com.privarex.ipc.WifiInfoList");
        if (localArrayList != null)
        {
          this.activity.wifiList.clear();
          Iterator localIterator2 = localArrayList.iterator();
          while (localIterator2.hasNext())
          {
            DiscoveryMessage$WifiInfo localWifiInfo = (DiscoveryMessage$WifiInfo)localIterator2.next();
            WifiItem localWifiItem = new WifiItem(this.activity, localWifiInfo);
            this.activity.wifiList.add(localWifiItem);
          }
          // A custom entry with an empty SSID is always appended last, so after a result the list
          // is never empty and the custom entry sits at index size - 1.
          this.activity.wifiList.add(WifiItem.createCustom(this.activity, ""));
          // Message 7 makes the handler call notifyDataSetChanged.
          this.activity.handler.sendEmptyMessage(7);
        }
        else
        {
          DeviceUtils.showToast(this.activity, this.activity.getString(R.string.get_wifi_failed));
        }
      }
      else if (str1.equalsIgnoreCase("com.privarex.ipc.SetWifiAccountCompleted")) {
        // All reads and writes of the result map in this branch happen under this lock.
        synchronized (this.activity.wifiConfigResults)
        {
          str1 = (String)paramIntent.getCharSequenceExtra("com.privarex.ipc.src");
          String str2 = (String)paramIntent.getCharSequenceExtra("com.privarex.ipc.Title");
          boolean bool = paramIntent.getBooleanExtra("com.privarex.ipc.ConfigResult", false);
          // App type 2 handles one result by itself: a failure is reported at once, and a success
          // starts the WaitWifiDisconnect thread.
          if (AppConfig.productType.getType() == 2) {
            if (!bool)
            {
              this.activity.hideProgress();
              this.activity.showResultMessage(this.activity.getString(R.string.set_wifi_failed));
            }
            else
            {
              Thread localThread = new Thread(new SearchDeviceActivity$1$1(this));
              localThread.setName("WaitWifiDisconnect");
              localThread.start();
            }
          }
          else
          {
            // Results are keyed by source id, so a repeated id replaces its earlier result. The
            // summary is built only when the map holds as many entries as the device list, e.g. 3
            // results for 3 devices.
            this.activity.wifiConfigResults.put(str1, new WifiConfigResult(str2, bool));
            if (this.activity.wifiConfigResults.size() == this.activity.deviceList.size())
            {
              this.activity.hideProgress();
              StringBuilder localStringBuilder1 = new StringBuilder();
              StringBuilder localStringBuilder2 = new StringBuilder();
              Iterator localIterator1 = this.activity.wifiConfigResults.keySet().iterator();
              while (localIterator1.hasNext())
              {
                String str3 = (String)localIterator1.next();
                if (this.activity.wifiConfigResults.get(str3).isSuccess()) {
                  localStringBuilder1.append("\n\t" + this.activity.wifiConfigResults.get(str3).getTitle());
                } else {
                  localStringBuilder2.append("\n\t" + this.activity.wifiConfigResults.get(str3).getTitle());
                }
              }
              if (localStringBuilder2.length() == 0)
              {
                // every device accepted the wifi account: mark the selected network
                Iterator localIterator3 = this.activity.wifiList.iterator();
                while (localIterator3.hasNext())
                {
                  WifiItem localWifiItem = (WifiItem)localIterator3.next();
                  if (localWifiItem.getSsid().equalsIgnoreCase(this.activity.selectedSsid))
                  {
                    // Matching the last entry, the custom one, marks it not connected; any other
                    // match is marked connected. In a list of 4, index 3 gives false.
                    localWifiItem.setSelected(this.activity.wifiList.indexOf(localWifiItem) != this.activity.wifiList.size() - 1);
                    this.activity.handler.sendEmptyMessage(7);
                    break;
                  }
                }
              }
              else
              {
                // The message reads "Connected:", then the successful titles, a blank line,
                // "Disconnected:" and the failed titles, each title on its own tab-indented line.
                localStringBuilder1.insert(0, this.activity.getString(R.string.connected) + ":");
                localStringBuilder2.insert(0, this.activity.getString(R.string.disconnected) + ":");
                String str4 = localStringBuilder1.toString() + "\n\n" + localStringBuilder2.toString();
                this.activity.showResultMessage(str4);
                // The map is cleared only after a partial failure; after full success the results
                // stay.
                this.activity.wifiConfigResults.clear();
              }
            }
          }
        }
      }
      else if (str1.equals("com.privarex.ipc.logincompleted"))
      {
        EventTracker.track(TrackEvent.AddNewCamera, TrackStep.Step3);
        this.activity.hideProgress();
        // A missing result code defaults to -1 and is reported as a wrong username or password.
        int i = paramIntent.getIntExtra("com.privarex.ipc.resultcode", -1);
        if (i == 0)
        {
          this.activity.onLoginSucceeded();
        }
        else if ((i == -1) || (i == -5))
        {
          this.activity.showAlert(this.activity.getResources().getString(R.string.info_title), this.activity.getString(R.string.username_password_wrong));
        }
        else if ((i == -3) || (i == -4))
        {
          this.activity.showAlert(this.activity.getResources().getString(R.string.info_title), this.activity.getString(R.string.network_error));
        }
        else if (i == -6)
        {
          this.activity.showAlert(this.activity.getResources().getString(R.string.hmm), this.activity.getString(R.string.remind_active_account));
        }
        else if (i == -8)
        {
          this.activity.showAlert(this.activity.getResources().getString(R.string.hmm), this.activity.getString(R.string.user_not_exsit));
        }
        else
        {
          this.activity.showAlert(this.activity.getResources().getString(R.string.uh_oh), this.activity.getString(R.string.login_failed));
        }
      }
      else if (str1.equals("com.privarex.ipc.SetRecordDevice")) {
        str1 = paramIntent.getStringExtra("com.privarex.ipc.src");
        // Results are ignored while the map is null and for source ids that were never put into
        // it.
        if ((this.activity.recordDeviceStates == null) || (!this.activity.recordDeviceStates.containsKey(str1))) {
          return;
        }
        if (paramIntent.getBooleanExtra("com.privarex.ipc.ConfigResult", false)) {
          this.activity.recordDeviceStates.put(str1, Integer.valueOf(1));
        } else {
          this.activity.recordDeviceStates.put(str1, Integer.valueOf(-1));
        }
        // state 0: still pending, 1: succeeded, -1: failed
        Iterator localIterator4 = this.activity.recordDeviceStates.keySet().iterator();
        // The scan stops at the first pending entry, so allSucceeded only counts when allFinished
        // is true.
        boolean allFinished = true;
        boolean allSucceeded = true;
        while (localIterator4.hasNext())
        {
          String str5 = (String)localIterator4.next();
          if (this.activity.recordDeviceStates.get(str5).intValue() == 0)
          {
            allFinished = false;
            break;
          }
          if (this.activity.recordDeviceStates.get(str5).intValue() == -1) {
            allSucceeded = false;
          }
        }
        if (allFinished)
        {
          if (allSucceeded) {
            // The destination comes from the last reply only. It is stored under GeneralInfo, and
            // "ArcSoftCloud" selects setup_3_radio_c while any other value selects
            // setup_3_radio_n.
            String str6 = paramIntent.getStringExtra("com.privarex.ipc.StorageDestination");
            if (str6 != null) {
              PreferenceStore.open(this.activity.getApplicationContext(), "GeneralInfo").putString("com.privarex.ipc.StorageDestination", str6).commit();
              if (this.activity.storageRadio != null) {
                if (str6.equals("ArcSoftCloud")) {
                  this.activity.storageRadio.setImageResource(R.drawable.setup_3_radio_c);
                } else {
                  this.activity.storageRadio.setImageResource(R.drawable.setup_3_radio_n);
                }
              }
            }
            // States are cleared only when all devices succeeded; after a failure they stay at 1
            // or -1.
            this.activity.recordDeviceStates.clear();
          } else {
            DeviceUtils.showToast(this.activity, this.activity.getString(R.string.set_storage_failed));
          }
          // Progress is hidden only once no device is pending.
          this.activity.hideProgress();
        }
      }
    }
  }
}

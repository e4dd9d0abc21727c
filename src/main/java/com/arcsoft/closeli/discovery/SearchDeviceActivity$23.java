/*
 * Item click listener for the activity's list, acting by mode. In mode 1001 a tapped device either
 * goes through cloud login before proceedAfterLogin or, in local, offline or product type 2
 * setups, has its time zone checked by SearchDeviceActivity$23$1 before the mode is refreshed. In
 * mode 1002 the tapped wifi item is passed to onWifiSelected.
 */
package com.arcsoft.closeli.discovery;

import android.view.View;
import android.widget.AdapterView;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.data.WifiItem;
import com.arcsoft.closeli.task.CloudAccountManager;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.privarex.ipc.R;

class SearchDeviceActivity$23
  implements AdapterView.OnItemClickListener
{
  final SearchDeviceActivity activity;

  SearchDeviceActivity$23(SearchDeviceActivity paramSearchDeviceActivity)
  {
    this.activity = paramSearchDeviceActivity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    switch (this.activity.mode)
    {
    default: 
      return;
    case 1001: 
      // Positions are offset by one, so position 1 maps to deviceList index 0; position 0 and
      // positions past the list are ignored.
      if ((position <= this.activity.deviceList.size()) && (position >= 1))
      {
        DeviceInfo2 device = this.activity.deviceList.get(position - 1);
        if (device != null)
        {
          if ((!AppConfig.localMode) && (!AppConfig.offlineMode) && (AppConfig.productType.getType() != 2))
          {
            this.activity.showProgress(null, this.activity.getString(R.string.msg_22));
            // Login is only started when loginState is 0 or 2; any other state goes straight to
            // proceedAfterLogin.
            if ((CloudAccountManager.loginState != 0) && (CloudAccountManager.loginState != 2))
            {
              this.activity.proceedAfterLogin();
              return;
            }
            // A false return means the login could not be started: the dialog closes, the msg_25
            // toast shows and onLoginFailed runs. Otherwise SearchDeviceActivity$23$2 receives the
            // result later.
            if (!CloudAccountManager.login(this.activity, this.activity.username, this.activity.password, this.activity.cloudToken, this.activity.unifiedId, new SearchDeviceActivity$23$2(this)))
            {
              this.activity.hideProgress();
              DeviceUtils.showToast(this.activity.getBaseContext(), this.activity.getString(R.string.msg_25));
              this.activity.onLoginFailed();
            }
            return;
          }
          if (this.activity.deviceList.size() > 0) {
            new SearchDeviceActivity$23$1(this, device).execute((Void[])null);
          }
          this.activity.refreshMode(this.activity.mode);
        }
      }
      return;
    case 1002: 
      WifiItem wifiItem = this.activity.wifiList.get(position - 1);
      if (wifiItem != null)
      {
        // The last position is the custom entry appended after each scan; its customSsid is reset
        // to empty before it is passed on.
        if (position == this.activity.wifiList.size()) {
          wifiItem.customSsid = "";
        }
        this.activity.onWifiSelected(wifiItem);
      }
      return;
    }
  }
}

/*
 * Handles a tap on a found camera in mode 1001. Online setups (not local, not offline, product
 * type other than 2) log in to the cloud first. Other setups check the camera's time zone and
 * refresh the mode directly.
 */
package com.arcsoft.ipcameratablet;

import com.arcsoft.closeli.discovery.DeviceInfo2;
import android.view.View;
import android.widget.AdapterView;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.task.CloudAccountManager;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.privarex.ipc.R;

class SearchDeviceTabletActivity$24
  implements AdapterView.OnItemClickListener
{
  final SearchDeviceTabletActivity activity;
  
  SearchDeviceTabletActivity$24(SearchDeviceTabletActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    switch (this.activity.mode)
    {
    case 1001:
      // Positions are offset by one. With 3 devices, positions 1 to 3 select indices 0 to 2.
      if (position <= this.activity.deviceList.size())
      {
        DeviceInfo2 device = this.activity.deviceList.get(position - 1);
        if (device != null)
        {
          if ((!AppConfig.localMode) && (!AppConfig.offlineMode) && (AppConfig.productType.getType() != 2))
          {
            this.activity.showProgress(null, this.activity.getString(R.string.msg_22));
            // Any login state other than 0 or 2 skips login and continues at once.
            if ((CloudAccountManager.loginState != 0) && (CloudAccountManager.loginState != 2))
            {
              this.activity.proceedAfterLogin();
              break;
            }
            // A false return means the login did not start, so progress is hidden here. Otherwise
            // the result arrives later through the callback.
            if (!CloudAccountManager.login(this.activity, this.activity.username, this.activity.password, this.activity.cloudToken, this.activity.unifiedId, new SearchDeviceTabletActivity$24$2(this)))
            {
              this.activity.hideProgress();
              DeviceUtils.showToast(this.activity.getBaseContext(), this.activity.getString(R.string.msg_25));
              this.activity.onLoginFailed();
            }
            break;
          }
          // The time zone task runs in the background while refreshMode runs at once.
          new SearchDeviceTabletActivity$24$1(this, device).execute((Void[])null);
          this.activity.refreshMode(this.activity.mode);
        }
      }
      break;
    default:
      break;
    }
  }
}

/*
 * Receives the cloud login result. It continues setup on success with an account, and otherwise
 * hides progress and shows a failure toast.
 */
package com.arcsoft.ipcameratablet;

import com.arcsoft.closeli.data.AccountBean;
import com.arcsoft.closeli.task.AccountCallback;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.privarex.ipc.R;

class SearchDeviceTabletActivity$24$2
  implements AccountCallback
{
  final SearchDeviceTabletActivity$24 listener;
  
  SearchDeviceTabletActivity$24$2(SearchDeviceTabletActivity$24 listener)
  {
    this.listener = listener;
  }
  
  @Override
  public void onAccountResult(int resultCode, AccountBean account)
  {
    // A zero code without an account is also treated as failure.
    if ((resultCode == 0) && (account != null))
    {
      this.listener.activity.proceedAfterLogin();
    }
    else
    {
      this.listener.activity.hideProgress();
      DeviceUtils.showToast(this.listener.activity.getBaseContext(), this.listener.activity.getString(R.string.msg_25));
    }
  }
}

/*
 * Login result callback. A non-zero code or a missing account hides the progress dialog and shows
 * the msg_25 toast; success continues through proceedAfterLogin on the activity.
 */
package com.arcsoft.closeli.discovery;

import com.arcsoft.closeli.data.AccountBean;
import com.arcsoft.closeli.task.AccountCallback;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.privarex.ipc.R;

class SearchDeviceActivity$23$2
  implements AccountCallback
{
  final SearchDeviceActivity$23 listener;

  SearchDeviceActivity$23$2(SearchDeviceActivity$23 paramListener)
  {
    this.listener = paramListener;
  }

  @Override
  public void onAccountResult(int paramInt, AccountBean paramAccountBean)
  {
    // A zero code with a null account still counts as failure.
    if ((paramInt != 0) || (paramAccountBean == null))
    {
      this.listener.activity.hideProgress();
      DeviceUtils.showToast(this.listener.activity.getBaseContext(), this.listener.activity.getString(R.string.msg_25));
      return;
    }
    this.listener.activity.proceedAfterLogin();
  }
}

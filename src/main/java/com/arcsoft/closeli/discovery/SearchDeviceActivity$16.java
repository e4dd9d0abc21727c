package com.arcsoft.closeli.discovery;

import android.content.Intent;
import android.view.View;

/**
 * Opens DeviceSettingActivity for the DeviceInfo2 in the clicked view's tag, passing its name,
 * path, source id and IP address. Views without a tag are ignored.
 */
class SearchDeviceActivity$16
  implements View.OnClickListener
{
  final SearchDeviceActivity activity;

  SearchDeviceActivity$16(SearchDeviceActivity paramSearchDeviceActivity)
  {
    this.activity = paramSearchDeviceActivity;
  }

  @Override
  public void onClick(View paramView)
  {
    DeviceInfo2 localDeviceItem = (DeviceInfo2)paramView.getTag();
    if (localDeviceItem != null)
    {
      Intent localIntent = new Intent();
      localIntent.putExtra("com.privarex.ipc.Title", localDeviceItem.getName());
      localIntent.putExtra("com.privarex.ipc.path", localDeviceItem.getPath());
      localIntent.putExtra("com.privarex.ipc.src", localDeviceItem.getDeviceId());
      localIntent.putExtra("com.privarex.ipc.IpAddress", localDeviceItem.getAddress());
      localIntent.setClass(this.activity, DeviceSettingActivity.class);
      this.activity.startActivity(localIntent);
    }
  }
}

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
  public void onClick(View view)
  {
    DeviceInfo2 device = (DeviceInfo2)view.getTag();
    if (device != null)
    {
      Intent intent = new Intent();
      intent.putExtra("com.privarex.ipc.Title", device.getName());
      intent.putExtra("com.privarex.ipc.path", device.getPath());
      intent.putExtra("com.privarex.ipc.src", device.getDeviceId());
      intent.putExtra("com.privarex.ipc.IpAddress", device.getAddress());
      intent.setClass(this.activity, DeviceSettingActivity.class);
      this.activity.startActivity(intent);
    }
  }
}

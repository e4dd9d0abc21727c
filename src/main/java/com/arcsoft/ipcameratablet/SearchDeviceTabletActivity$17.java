package com.arcsoft.ipcameratablet;

import com.arcsoft.closeli.discovery.DeviceInfo2;
import android.content.Intent;
import android.view.View;

import com.arcsoft.closeli.IPCamApplication;
import com.arcsoft.closeli.setting.CameraSettingActivity;

class SearchDeviceTabletActivity$17
  implements View.OnClickListener
{
  final SearchDeviceTabletActivity activity;
  
  SearchDeviceTabletActivity$17(SearchDeviceTabletActivity activity)
  {
    this.activity = activity;
  }
  
  /**
   * Opens camera settings for the DeviceInfo2 stored in the view's tag. The event is tracked even
   * when the tag is null and nothing opens.
   */
  @Override
  public void onClick(View view)
  {
    IPCamApplication.getInstance().logEvent("1_Video_CameraSettings");
    DeviceInfo2 device = (DeviceInfo2)view.getTag();
    if (device != null)
    {
      Intent intent = new Intent();
      intent.putExtra("com.privarex.ipc.Title", device.getName());
      intent.putExtra("com.privarex.ipc.path", device.getPath());
      intent.putExtra("com.privarex.ipc.src", device.getDeviceId());
      intent.putExtra("com.privarex.ipc.IpAddress", device.getAddress());
      intent.setClass(this.activity, CameraSettingActivity.class);
      this.activity.startActivity(intent);
    }
  }
}

/*
 * Opens the device name editor from the rename item. The listener holds that item directly instead
 * of reading it from the activity.
 */
package com.arcsoft.closeli.setting;

import android.content.Intent;
import android.view.View;

import com.arcsoft.closeli.IPCamApplication;
import com.arcsoft.closeli.widget.SettingItemView;

class CameraSettingActivity$34
  implements View.OnClickListener
{
  final CameraSettingActivity activity;
  /**
   * This is the item whose selected state blocks the click.
   */
  final SettingItemView itemView;
  
  CameraSettingActivity$34(CameraSettingActivity activity, SettingItemView itemView)
  {
    this.activity = activity;
    this.itemView = itemView;
  }
  
  @Override
  public void onClick(View v)
  {
    IPCamApplication.getInstance().logEvent("1_Settings_Rename");
    if (this.itemView.isSelected())
    {
      this.activity.showOperationFailed();
    }
    else
    {
      // The editor receives the gateway flag, the source id and the current name, and is started
      // with request code 0.
      Intent intent = new Intent(this.activity, CameraSettingDeviceNameEditActivity.class);
      intent.putExtra("com.privarex.ipc.isGateway", this.activity.isGateway);
      intent.putExtra("com.privarex.ipc.src", this.activity.cameraInfo.getSrcId());
      intent.putExtra("com.privarex.ipc.devicename", this.activity.cameraInfo.getName());
      this.activity.startActivityForResult(intent, 0);
    }
  }
}

package com.arcsoft.closeli.setting;

import android.content.Intent;
import android.view.View;

import com.arcsoft.closeli.IPCamApplication;
import com.arcsoft.closeli.widget.SettingItemView;

/**
 * Rename click; the blocked state comes from the item view passed in, not from an activity field.
 */
class CameraSettingActivity$34
  implements View.OnClickListener
{
  final CameraSettingActivity activity;
  final SettingItemView itemView;
  
  CameraSettingActivity$34(CameraSettingActivity paramCameraSettingActivity, SettingItemView paramSettingItemView)
  {
    this.activity = paramCameraSettingActivity;
    this.itemView = paramSettingItemView;
  }
  
  @Override
  public void onClick(View paramView)
  {
    IPCamApplication.getInstance().logEvent("1_Settings_Rename");
    if (this.itemView.isSelected())
    {
      this.activity.showOperationFailed();
    }
    else
    {
      // The editor gets the current name and the gateway flag and uses request code 0, like the
      // time zone editor.
      Intent localIntent = new Intent(this.activity, CameraSettingDeviceNameEditActivity.class);
      localIntent.putExtra("com.privarex.ipc.isGateway", this.activity.isGateway);
      localIntent.putExtra("com.privarex.ipc.src", this.activity.cameraInfo.getSrcId());
      localIntent.putExtra("com.privarex.ipc.devicename", this.activity.cameraInfo.getName());
      this.activity.startActivityForResult(localIntent, 0);
    }
  }
}

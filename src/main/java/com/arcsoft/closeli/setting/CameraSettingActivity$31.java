/*
 * Handles the reboot click: a selected reboot block reports failure, otherwise the activity shows
 * its reboot dialog.
 */
package com.arcsoft.closeli.setting;

import android.view.View;

class CameraSettingActivity$31
  implements View.OnClickListener
{
  final CameraSettingActivity activity;
  
  CameraSettingActivity$31(CameraSettingActivity paramCameraSettingActivity)
  {
    this.activity = paramCameraSettingActivity;
  }
  
  @Override
  public void onClick(View paramView)
  {
    if (this.activity.rebootBlock.isSelected()) {
      this.activity.showOperationFailed();
    } else {
      this.activity.showRebootDialog();
    }
  }
}

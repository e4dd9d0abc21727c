/*
 * Handles the remove-camera click: a selected block reports failure, otherwise the activity starts
 * its remove-camera confirmation.
 */
package com.arcsoft.closeli.setting;

import android.view.View;

class CameraSettingActivity$32
  implements View.OnClickListener
{
  final CameraSettingActivity activity;
  
  CameraSettingActivity$32(CameraSettingActivity paramCameraSettingActivity)
  {
    this.activity = paramCameraSettingActivity;
  }
  
  @Override
  public void onClick(View paramView)
  {
    if (this.activity.removeCameraBlock.isSelected()) {
      this.activity.showOperationFailed();
    } else {
      this.activity.confirmRemoveCamera();
    }
  }
}

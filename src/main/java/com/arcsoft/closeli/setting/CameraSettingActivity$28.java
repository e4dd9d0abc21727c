/*
 * Handles the delete-recorded-video click. The event is logged on every click. A selected block
 * then reports failure; otherwise the activity's confirmRemoveRecorded flow starts.
 */
package com.arcsoft.closeli.setting;

import android.view.View;

import com.arcsoft.closeli.IPCamApplication;

class CameraSettingActivity$28
  implements View.OnClickListener
{
  final CameraSettingActivity activity;
  
  CameraSettingActivity$28(CameraSettingActivity paramCameraSettingActivity)
  {
    this.activity = paramCameraSettingActivity;
  }
  
  @Override
  public void onClick(View paramView)
  {
    IPCamApplication.getInstance().logEvent("1_Settings_ClickDeleteRecordVideo");
    if (this.activity.removeRecordedBlock.isSelected()) {
      this.activity.showOperationFailed();
    } else {
      this.activity.confirmRemoveRecorded();
    }
  }
}

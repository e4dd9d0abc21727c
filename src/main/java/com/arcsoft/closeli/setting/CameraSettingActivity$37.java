/*
 * Opens the activity's record mode dialog on each click, with no selected-state check, unlike most
 * setting items here.
 */
package com.arcsoft.closeli.setting;

import android.view.View;

class CameraSettingActivity$37
  implements View.OnClickListener
{
  final CameraSettingActivity activity;
  
  CameraSettingActivity$37(CameraSettingActivity paramCameraSettingActivity)
  {
    this.activity = paramCameraSettingActivity;
  }
  
  @Override
  public void onClick(View paramView)
  {
    this.activity.showRecordModeDialog();
  }
}

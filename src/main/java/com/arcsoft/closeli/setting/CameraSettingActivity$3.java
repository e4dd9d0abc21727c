/*
 * Stores the record mode picked in a choice dialog on the activity.
 */
package com.arcsoft.closeli.setting;

import android.content.DialogInterface;

import com.arcsoft.closeli.Logger;

class CameraSettingActivity$3
  implements DialogInterface.OnClickListener
{
  final CameraSettingActivity activity;
  
  CameraSettingActivity$3(CameraSettingActivity paramCameraSettingActivity)
  {
    this.activity = paramCameraSettingActivity;
  }
  
  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // The choice index starts at 0 while stored modes start at 1, so the first option, index 0,
    // becomes mode 1.
    this.activity.selectedRecordMode = (paramInt + 1);
    Logger.d("CameraSettingActivity", "the which = " + paramInt);
  }
}

/*
 * Maps the tapped quality item to qualityLevel in reverse order: index 0 gives 3, 1 gives 2, 2
 * gives 1. Any other index leaves the level unchanged.
 */
package com.arcsoft.closeli.setting;

import android.content.DialogInterface;

class CameraSettingActivity$66
  implements DialogInterface.OnClickListener
{
  final CameraSettingActivity owner;
  
  CameraSettingActivity$66(CameraSettingActivity paramCameraSettingActivity)
  {
    owner = paramCameraSettingActivity;
  }
  
  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    if (paramInt == 0) {
      owner.qualityLevel = 3;
    } else if (paramInt == 1) {
      owner.qualityLevel = 2;
    } else if (paramInt == 2) {
      owner.qualityLevel = 1;
    }
  }
}

/*
 * Stores the tapped list index straight into nightVisionLevel, so the item order fixes the level:
 * the third item sets 2, which CameraSettingActivity$61 logs as auto.
 */
package com.arcsoft.closeli.setting;

import android.content.DialogInterface;

class CameraSettingActivity$62
  implements DialogInterface.OnClickListener
{
  final CameraSettingActivity owner;
  
  CameraSettingActivity$62(CameraSettingActivity paramCameraSettingActivity)
  {
    owner = paramCameraSettingActivity;
  }
  
  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    owner.nightVisionLevel = paramInt;
  }
}

/*
 * Only dismisses the dialog. Unlike CameraSettingActivity$51 or $58, it leaves the activity's
 * dialog field as it was.
 */
package com.arcsoft.closeli.setting;

import android.content.DialogInterface;

class CameraSettingActivity$55
  implements DialogInterface.OnClickListener
{
  final CameraSettingActivity owner;
  
  CameraSettingActivity$55(CameraSettingActivity paramCameraSettingActivity)
  {
    owner = paramCameraSettingActivity;
  }
  
  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    paramDialogInterface.dismiss();
  }
}

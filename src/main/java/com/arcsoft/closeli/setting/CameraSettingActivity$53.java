/*
 * Reloads the camera profile through refreshProfile before dismissing the dialog, then clears the
 * activity's dialog reference.
 */
package com.arcsoft.closeli.setting;

import android.content.DialogInterface;

class CameraSettingActivity$53
  implements DialogInterface.OnClickListener
{
  final CameraSettingActivity owner;
  
  CameraSettingActivity$53(CameraSettingActivity paramCameraSettingActivity)
  {
    owner = paramCameraSettingActivity;
  }
  
  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    owner.refreshProfile();
    paramDialogInterface.dismiss();
    owner.dialog = null;
  }
}

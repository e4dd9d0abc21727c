/*
 * After dismissing the dialog, it sends command 30 with the activity's current restartParam, then
 * clears the activity's dialog reference.
 */
package com.arcsoft.closeli.setting;

import android.content.DialogInterface;

class CameraSettingActivity$57
  implements DialogInterface.OnClickListener
{
  final CameraSettingActivity owner;
  
  CameraSettingActivity$57(CameraSettingActivity paramCameraSettingActivity)
  {
    owner = paramCameraSettingActivity;
  }
  
  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    paramDialogInterface.dismiss();
    owner.sendCommand(30, owner.restartParam);
    owner.dialog = null;
  }
}

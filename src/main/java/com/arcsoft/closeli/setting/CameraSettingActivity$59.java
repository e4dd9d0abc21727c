/*
 * Dismisses the dialog, sends command 57 with the qualityLevel picked earlier in the quality list
 * (CameraSettingActivity$66 sets it), then clears the dialog reference.
 */
package com.arcsoft.closeli.setting;

import android.content.DialogInterface;

class CameraSettingActivity$59
  implements DialogInterface.OnClickListener
{
  final CameraSettingActivity owner;
  
  CameraSettingActivity$59(CameraSettingActivity paramCameraSettingActivity)
  {
    owner = paramCameraSettingActivity;
  }
  
  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    paramDialogInterface.dismiss();
    owner.sendCommand(57, owner.qualityLevel);
    owner.dialog = null;
  }
}

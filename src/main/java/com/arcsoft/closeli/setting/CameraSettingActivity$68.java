/*
 * Confirms the rotation. A checked rotateCanvasItem sends command 23 with 180, and an unchecked
 * one sends it with 0.
 */
package com.arcsoft.closeli.setting;

import android.content.DialogInterface;

class CameraSettingActivity$68
  implements DialogInterface.OnClickListener
{
  final CameraSettingActivity owner;
  
  CameraSettingActivity$68(CameraSettingActivity paramCameraSettingActivity)
  {
    owner = paramCameraSettingActivity;
  }
  
  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    paramDialogInterface.dismiss();
    owner.dialog = null;
    // paramInt is reused to hold the angle, since the button index it carried is not read after
    // dismissal.
    if (owner.rotateCanvasItem.isChecked()) {
      paramInt = 180;
    } else {
      paramInt = 0;
    }
    owner.sendCommand(23, paramInt);
  }
}

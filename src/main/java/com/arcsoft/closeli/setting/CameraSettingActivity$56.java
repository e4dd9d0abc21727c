/*
 * Dismisses the dialog and sets videoFormatItem from restartParam: 1 leaves the switch unchecked
 * and any other value checks it. Then it clears the dialog reference.
 */
package com.arcsoft.closeli.setting;

import android.content.DialogInterface;

class CameraSettingActivity$56
  implements DialogInterface.OnClickListener
{
  final CameraSettingActivity owner;
  
  CameraSettingActivity$56(CameraSettingActivity paramCameraSettingActivity)
  {
    owner = paramCameraSettingActivity;
  }
  
  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    paramDialogInterface.dismiss();
    owner.videoFormatItem.setChecked(owner.restartParam != 1, false);
    owner.dialog = null;
  }
}

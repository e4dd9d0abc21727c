/*
 * Negative button of the schedule hint dialog. It sends nothing and sets the camera switch to the
 * opposite of the captured checked value, which undoes the user's toggle.
 */
package com.arcsoft.closeli.setting;

import android.content.DialogInterface;

class CameraSettingActivity$52$3
  implements DialogInterface.OnClickListener
{
  final CameraSettingActivity$52 owner;
  final boolean checked;
  
  CameraSettingActivity$52$3(CameraSettingActivity$52 param52, boolean paramBoolean)
  {
    owner = param52;
    checked = paramBoolean;
  }
  
  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    owner.owner.cameraSwitchItem.setChecked(checked ^ true, false);
  }
}

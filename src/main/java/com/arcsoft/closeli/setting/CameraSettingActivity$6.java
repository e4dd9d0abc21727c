/*
 * Records a pick in the fisheye install-position list. The list index is shifted by one, so the
 * first item (which = 0) sets installPos to 1 and the second sets it to 2.
 */
package com.arcsoft.closeli.setting;

import android.content.DialogInterface;

import com.arcsoft.closeli.Logger;

class CameraSettingActivity$6
  implements DialogInterface.OnClickListener
{
  final CameraSettingActivity owner;
  
  CameraSettingActivity$6(CameraSettingActivity paramCameraSettingActivity)
  {
    owner = paramCameraSettingActivity;
  }
  
  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    owner.installPos = (paramInt + 1);
    Logger.log("CameraSettingActivity", "the which = " + paramInt);
  }
}

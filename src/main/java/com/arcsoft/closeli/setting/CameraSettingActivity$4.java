/*
 * Closes the dialog it is attached to and clears the activity's dialog field, so the activity no
 * longer holds the dismissed dialog.
 */
package com.arcsoft.closeli.setting;

import android.content.DialogInterface;

class CameraSettingActivity$4
  implements DialogInterface.OnClickListener
{
  final CameraSettingActivity activity;
  
  CameraSettingActivity$4(CameraSettingActivity paramCameraSettingActivity)
  {
    this.activity = paramCameraSettingActivity;
  }
  
  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    paramDialogInterface.dismiss();
    this.activity.dialog = null;
  }
}

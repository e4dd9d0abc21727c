/*
 * Dismisses the dialog, logs the delete-recorded-video event, calls fetchCameraDetails on the
 * activity and clears the dialog reference, in that order.
 */
package com.arcsoft.closeli.setting;

import android.content.DialogInterface;

import com.arcsoft.closeli.IPCamApplication;

class CameraSettingActivity$70
  implements DialogInterface.OnClickListener
{
  final CameraSettingActivity owner;
  
  CameraSettingActivity$70(CameraSettingActivity paramCameraSettingActivity)
  {
    owner = paramCameraSettingActivity;
  }
  
  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    paramDialogInterface.dismiss();
    IPCamApplication.getInstance().logEvent("1_Settings_DeleteRecordVideo");
    owner.fetchCameraDetails();
    owner.dialog = null;
  }
}

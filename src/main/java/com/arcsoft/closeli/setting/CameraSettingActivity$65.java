/*
 * Confirms the video quality choice. It closes the dialog and maps qualityLevel 1, 2 and 3 to Low,
 * Medium and High. It asks to restart the camera only when that name differs from
 * profile.sVideoQuality, ignoring case.
 */
package com.arcsoft.closeli.setting;

import android.content.DialogInterface;

class CameraSettingActivity$65
  implements DialogInterface.OnClickListener
{
  final CameraSettingActivity owner;
  
  CameraSettingActivity$65(CameraSettingActivity paramCameraSettingActivity)
  {
    owner = paramCameraSettingActivity;
  }
  
  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    if (paramDialogInterface != null) {
      paramDialogInterface.dismiss();
    }
    owner.dialog = null;
    String quality = "";
    if (owner.qualityLevel == 1) {
      quality = "Low";
    } else if (owner.qualityLevel == 2) {
      quality = "Medium";
    } else if (owner.qualityLevel == 3) {
      quality = "High";
    }
    // For example, level 3 against a stored "high" matches, so nothing more happens. A null
    // profile also skips the restart prompt.
    if ((owner.profile != null) && (!quality.equalsIgnoreCase(owner.profile.sVideoQuality))) {
      owner.confirmRestartCamera();
    }
  }
}

/*
 * Applies the result of the night-vision dialog. It closes and forgets the active dialog fragment,
 * copies each setting found in the result bundle into the activity's profile, then sends that
 * profile and redraws the setting rows.
 */
package com.arcsoft.closeli.setting;

import android.os.Bundle;

class CameraSettingActivity$47
  implements ResultCallback
{
  final CameraSettingActivity owner;
  
  CameraSettingActivity$47(CameraSettingActivity paramCameraSettingActivity)
  {
    owner = paramCameraSettingActivity;
  }
  
  @Override
  public void onResult(Bundle bundle)
  {
    if (owner.activeDialogFragment != null)
    {
      owner.activeDialogFragment.dismissDialog();
      owner.activeDialogFragment = null;
    }
    // A missing key reads as -1, and only values of zero or more overwrite the profile. For
    // example, a bundle holding just a status of 2 changes iNightVision alone and keeps the three
    // sensitivity fields.
    int i = bundle.getInt("com.privarex.ipc.NightVisionStatus", -1);
    int j = bundle.getInt("com.privarex.ipc.NightVisionSensitivityOpen", -1);
    int k = bundle.getInt("com.privarex.ipc.NightVisionSensitivityClose", -1);
    int m = bundle.getInt("com.privarex.ipc.SensitivityLevel", -1);
    if (i >= 0) {
      owner.profile.iNightVision = i;
    }
    if (j >= 0) {
      owner.profile.iNightVisionSensitivity_Open = j;
    }
    if (k >= 0) {
      owner.profile.iNightVisionSensitivity_Close = k;
    }
    if (m >= 0) {
      owner.profile.iNightVisionSensitivity_Level = m;
    }
    owner.sendNightVision(owner.profile);
    owner.refreshSettingViews();
  }
}

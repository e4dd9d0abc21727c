/*
 * Applies the rotate-image dialog's result. It closes the active dialog fragment, stores the
 * returned angle in the profile, sends the profile and refreshes the setting rows.
 */
package com.arcsoft.closeli.setting;

import android.os.Bundle;

class CameraSettingActivity$48
  implements ResultCallback
{
  final CameraSettingActivity owner;
  
  CameraSettingActivity$48(CameraSettingActivity paramCameraSettingActivity)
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
    // A missing angle reads as -1 and leaves iCameraImageRotate as it was, but the profile is
    // still sent.
    int i = bundle.getInt("com.privarex.ipc.RotateImageAngle", -1);
    if (i >= 0) {
      owner.profile.iCameraImageRotate = i;
    }
    owner.sendRotation(owner.profile);
    owner.refreshSettingViews();
  }
}

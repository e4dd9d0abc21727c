/*
 * Confirms the fisheye install-position choice made through CameraSettingActivity$6. A changed
 * position is sent in the background with progress shown.
 */
package com.arcsoft.closeli.setting;

import android.content.DialogInterface;

import com.arcsoft.esd.Profile;

class CameraSettingActivity$5
  implements DialogInterface.OnClickListener
{
  final CameraSettingActivity owner;
  
  CameraSettingActivity$5(CameraSettingActivity paramCameraSettingActivity)
  {
    owner = paramCameraSettingActivity;
  }
  
  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    paramDialogInterface.dismiss();
    // Equal positions send nothing. The new Profile carries only iFisheyeInstallPos. The dialog
    // reference is cleared in both cases.
    if (owner.installPos != owner.profile.iFisheyeInstallPos)
    {
      Profile localProfile = new Profile();
      localProfile.iFisheyeInstallPos = owner.installPos;
      owner.showProgress();
      new CameraSettingActivity$5$1(this, localProfile).execute(new Void[0]);
    }
    owner.dialog = null;
  }
}

/*
 * Reacts to the public share switch. Turning it on goes through the activity's confirmation.
 * Turning it off shows progress and starts the background task that clears sharing; that task
 * turns the switch back on if the request fails.
 */
package com.arcsoft.closeli.setting;

import android.widget.CompoundButton;

class CameraSettingActivity$27
  implements CompoundButton.OnCheckedChangeListener
{
  final CameraSettingActivity activity;
  
  CameraSettingActivity$27(CameraSettingActivity paramCameraSettingActivity)
  {
    this.activity = paramCameraSettingActivity;
  }
  
  @Override
  public void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean)
  {
    if (paramBoolean)
    {
      this.activity.confirmPublicShare();
    }
    else
    {
      this.activity.showProgress();
      new CameraSettingActivity$27$1(this).execute(new Void[0]);
    }
  }
}

/*
 * Shows the activity's more popup on each click and passes the clicked view to showMorePopup.
 */
package com.arcsoft.closeli.setting;

import android.view.View;

class CameraSettingActivity$29
  implements View.OnClickListener
{
  final CameraSettingActivity activity;
  
  CameraSettingActivity$29(CameraSettingActivity paramCameraSettingActivity)
  {
    this.activity = paramCameraSettingActivity;
  }
  
  @Override
  public void onClick(View paramView)
  {
    this.activity.showMorePopup(paramView);
  }
}

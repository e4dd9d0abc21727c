/*
 * Opens the time zone editor for the camera; if the time zone block is selected, it reports
 * failure instead.
 */
package com.arcsoft.closeli.setting;

import android.content.Intent;
import android.view.View;

class CameraSettingActivity$30
  implements View.OnClickListener
{
  final CameraSettingActivity activity;
  
  CameraSettingActivity$30(CameraSettingActivity paramCameraSettingActivity)
  {
    this.activity = paramCameraSettingActivity;
  }
  
  @Override
  public void onClick(View paramView)
  {
    if (this.activity.timeZoneBlock.isSelected())
    {
      this.activity.showOperationFailed();
    }
    else
    {
      Intent localIntent = new Intent(this.activity, CameraSettingTimezoneEditActivity.class);
      localIntent.putExtra("com.privarex.ipc.src", this.activity.cameraInfo.getSrcId());
      // The current time zone is sent only when a profile exists; without one the editor gets just
      // the source id.
      if (this.activity.profile != null) {
        localIntent.putExtra("com.privarex.ipc.timezone", this.activity.profile.sTimeZone);
      }
      // This uses request code 0, as the rename and storage status screens in these listeners also
      // do.
      this.activity.startActivityForResult(localIntent, 0);
    }
  }
}

/*
 * Handles the open-log and close-log rows in a single listener, telling them apart by view id; any
 * other id does nothing.
 */
package com.arcsoft.closeli.setting;

import android.view.View;

import com.privarex.ipc.R;

class CameraSettingActivity$33
  implements View.OnClickListener
{
  final CameraSettingActivity activity;
  
  CameraSettingActivity$33(CameraSettingActivity paramCameraSettingActivity)
  {
    this.activity = paramCameraSettingActivity;
  }
  
  @Override
  public void onClick(View paramView)
  {
    // Camera log command: argument 1 opens the log, 0 closes it
    if (paramView.getId() == R.id.camera_setting_rl_open_log) {
      // -1 is passed as the second argument, as the other camera commands in these listeners also
      // do.
      this.activity.sendCommandWithArg(61696, -1, 1);
    } else if (paramView.getId() == R.id.camera_setting_rl_close_log) {
      this.activity.sendCommandWithArg(61696, -1, 0);
    }
  }
}

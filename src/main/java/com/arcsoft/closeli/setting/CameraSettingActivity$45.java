/*
 * Handles taps on the night-mode row. While nightModeItem is selected, the tap only shows the
 * operation-failed message; otherwise it opens the night-vision dialog.
 */
package com.arcsoft.closeli.setting;

import android.view.View;

class CameraSettingActivity$45
  implements View.OnClickListener
{
  final CameraSettingActivity owner;
  
  CameraSettingActivity$45(CameraSettingActivity paramCameraSettingActivity)
  {
    owner = paramCameraSettingActivity;
  }
  
  @Override
  public void onClick(View paramView)
  {
    if (owner.nightModeItem.isSelected())
    {
      owner.showOperationFailed();
      return;
    }
    owner.showNightVisionDialog();
  }
}

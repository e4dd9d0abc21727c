/*
 * Handles taps on the rotate row. A selected rotateCanvasItem blocks the tap with the
 * operation-failed message; otherwise the tap opens the rotate-image dialog.
 */
package com.arcsoft.closeli.setting;

import android.view.View;

class CameraSettingActivity$46
  implements View.OnClickListener
{
  final CameraSettingActivity owner;
  
  CameraSettingActivity$46(CameraSettingActivity paramCameraSettingActivity)
  {
    owner = paramCameraSettingActivity;
  }
  
  @Override
  public void onClick(View paramView)
  {
    if (owner.rotateCanvasItem.isSelected())
    {
      owner.showOperationFailed();
      return;
    }
    owner.showRotateImageDialog();
  }
}

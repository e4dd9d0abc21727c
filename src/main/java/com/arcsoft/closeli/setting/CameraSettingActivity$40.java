/*
 * Popup entry for rebooting. It closes the popup window if one was given, then shows the
 * activity's reboot dialog, without the selected check that the reboot block's own listener
 * applies.
 */
package com.arcsoft.closeli.setting;

import android.view.View;
import android.widget.PopupWindow;

class CameraSettingActivity$40
  implements View.OnClickListener
{
  final CameraSettingActivity activity;
  final PopupWindow window;
  
  CameraSettingActivity$40(CameraSettingActivity paramCameraSettingActivity, PopupWindow paramPopupWindow)
  {
    this.activity = paramCameraSettingActivity;
    this.window = paramPopupWindow;
  }
  
  @Override
  public void onClick(View paramView)
  {
    if (this.window != null) {
      this.window.dismiss();
    }
    this.activity.showRebootDialog();
  }
}

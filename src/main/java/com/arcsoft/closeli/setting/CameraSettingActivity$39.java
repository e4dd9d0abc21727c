/*
 * Popup entry for removing recordings. It closes the popup window if one was given, then starts
 * the activity's remove-recorded confirmation, without the selected check that the block's own
 * listener applies.
 */
package com.arcsoft.closeli.setting;

import android.view.View;
import android.widget.PopupWindow;

class CameraSettingActivity$39
  implements View.OnClickListener
{
  final CameraSettingActivity activity;
  final PopupWindow window;
  
  CameraSettingActivity$39(CameraSettingActivity paramCameraSettingActivity, PopupWindow paramPopupWindow)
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
    this.activity.confirmRemoveRecorded();
  }
}

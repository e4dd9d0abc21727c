/*
 * A click handler that opens the settings screen of the camera the row was built for, and marks
 * the page as having launched another screen.
 */
package com.arcsoft.closeli;

import android.content.Intent;
import android.view.View;

import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.setting.CameraSettingActivity;

/**
 * The share icon of a gateway's row: opens the device's settings, where its sharing is set.
 */
class CameraItemView$1
  implements View.OnClickListener
{
  final CameraItemView view;
  final CameraInfo cameraInfo;
  CameraItemView$1(CameraItemView paramCameraItemView, CameraInfo paramCameraInfo)
  {
    this.view = paramCameraItemView;
    this.cameraInfo = paramCameraInfo;
  }

  @Override
  public void onClick(View paramView)
  {
    Intent intent = new Intent(this.view.page.context, CameraSettingActivity.class);
    // The settings screen finds the device by the source id under this key.
    intent.putExtra("com.privarex.ipc.src", this.cameraInfo.getSrcId());
    this.view.page.context.startActivity(intent);
    // Set only after startActivity returns, so it is not set if starting the activity throws.
    this.view.page.launchedOtherPage = true;
  }
}

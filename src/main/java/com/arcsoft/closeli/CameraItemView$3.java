package com.arcsoft.closeli;

import android.view.View;

import com.arcsoft.closeli.data.CameraInfo;

/**
 * The "change Wi-Fi" entry of an offline camera's row: shows the trouble-shooting help, which
 * offers to add the camera again on the new network.
 */
class CameraItemView$3
  implements View.OnClickListener
{
  final CameraItemView view;
  final CameraInfo cameraInfo;
  CameraItemView$3(CameraItemView paramCameraItemView, CameraInfo paramCameraInfo)
  {
    this.view = paramCameraItemView;
    this.cameraInfo = paramCameraInfo;
  }

  @Override
  public void onClick(View paramView)
  {
    this.view.page.showTroubleShoot(this.cameraInfo);
  }
}

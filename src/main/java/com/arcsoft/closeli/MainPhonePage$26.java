package com.arcsoft.closeli;

import android.view.View;

import com.arcsoft.closeli.data.CameraInfo;

/**
 * Closes any open dialog and starts this one camera's firmware update. mainDialog always ends up
 * null.
 */
class MainPhonePage$26
  implements View.OnClickListener
{
  final MainPhonePage page;
  final CameraInfo cameraInfo;

  MainPhonePage$26(MainPhonePage paramMainPhonePage, CameraInfo paramCameraInfo)
  {
    this.page = paramMainPhonePage;
    this.cameraInfo = paramCameraInfo;
  }
  
  @Override
  public void onClick(View paramView)
  {
    if (this.page.mainDialog != null)
    {
      this.page.mainDialog.dismiss();
      this.page.mainDialog = null;
    }
    this.cameraInfo.setUpdateListener(this.page.downloadStatusListener);
    this.cameraInfo.startUpdate();
    this.page.requestRefresh();
  }
}

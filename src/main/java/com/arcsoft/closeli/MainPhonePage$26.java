package com.arcsoft.closeli;

import android.view.View;

import com.arcsoft.closeli.data.CameraInfo;

/**
 * Closes any open dialog and marks this one camera's notice read. currentDialog always ends up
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
    if (this.page.currentDialog != null)
    {
      this.page.currentDialog.dismiss();
      this.page.currentDialog = null;
    }
    this.cameraInfo.markNoticeRead();
    this.page.requestRefresh();
  }
}

package com.arcsoft.closeli;

import com.arcsoft.closeli.data.CameraInfo;

class CameraItemHolder
{
  final MainPhonePage page;
  private CameraItemView landscapeView;
  private CameraItemView portraitView;
  CameraInfo cameraInfo;

  CameraItemHolder(MainPhonePage paramMainPhonePage, CameraInfo paramCameraInfo)
  {
    this.page = paramMainPhonePage;
    this.landscapeView = new CameraItemView(this.page);
    this.portraitView = new CameraItemView(this.page);
    this.cameraInfo = paramCameraInfo;
  }

  CameraItemView pickView(boolean paramBoolean)
  {
    return paramBoolean ? this.landscapeView : this.portraitView;
  }
}

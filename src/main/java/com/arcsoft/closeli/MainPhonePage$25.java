package com.arcsoft.closeli;

import android.view.View;

class MainPhonePage$25
  implements View.OnClickListener
{
  final MainPhonePage page;

  MainPhonePage$25(MainPhonePage paramMainPhonePage)
  {
    this.page = paramMainPhonePage;
  }
  
  @Override
  public void onClick(View paramView)
  {
    if (this.page.mainDialog != null)
    {
      this.page.mainDialog.dismiss();
      this.page.mainDialog = null;
    }
    if (this.page.cameraItems != null)
    {
      for (CameraItemHolder localCameraItemHolder : this.page.cameraItems) {
        // Only cameras offered a new firmware that may update now start the update. The refresh runs
        // only when the item list exists.
        if ((localCameraItemHolder.cameraInfo.hasNewFirmware()) && (localCameraItemHolder.cameraInfo.isUpdatable())) {
          localCameraItemHolder.cameraInfo.setUpdateListener(this.page.downloadStatusListener);
          localCameraItemHolder.cameraInfo.startUpdate();
        }
      }
      this.page.requestRefresh();
    }
  }
}

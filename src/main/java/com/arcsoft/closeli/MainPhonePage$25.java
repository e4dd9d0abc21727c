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
    if (this.page.currentDialog != null)
    {
      this.page.currentDialog.dismiss();
      this.page.currentDialog = null;
    }
    if (this.page.cameraItems != null)
    {
      for (CameraItemHolder localCameraItemHolder : this.page.cameraItems) {
        // Only cameras with an unread notice and notices enabled are marked read. The refresh runs
        // only when the item list exists.
        if ((localCameraItemHolder.cameraInfo.hasUnreadNotice()) && (localCameraItemHolder.cameraInfo.isNoticeEnabled())) {
          localCameraItemHolder.cameraInfo.markNoticeRead();
        }
      }
      this.page.requestRefresh();
    }
  }
}

package com.arcsoft.closeli;

import android.view.View;

import com.arcsoft.closeli.data.CameraInfo;

import java.util.ArrayList;

/**
 * Closes any open dialog, starts the firmware update of every camera in the given list, then
 * refreshes.
 */
class MainPhonePage$23
  implements View.OnClickListener
{
  final MainPhonePage page;
  final ArrayList cameras;

  MainPhonePage$23(MainPhonePage paramMainPhonePage, ArrayList paramArrayList)
  {
    this.page = paramMainPhonePage;
    this.cameras = paramArrayList;
  }
  
  @Override
  public void onClick(View paramView)
  {
    if (this.page.mainDialog != null)
    {
      this.page.mainDialog.dismiss();
      this.page.mainDialog = null;
    }
    for (CameraInfo info : (ArrayList<CameraInfo>)this.cameras) {
      info.setUpdateListener(this.page.downloadStatusListener);
      info.startUpdate();
    }
    this.page.requestRefresh();
  }
}

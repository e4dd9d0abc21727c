package com.arcsoft.closeli;

import android.view.View;

import com.arcsoft.closeli.update.CameraListUpdater;

/**
 * "Later" of the camera update dialog: closes it; the update is offered again on a later check.
 */
class MainPhonePage$27
  implements View.OnClickListener
{
  final MainPhonePage page;

  MainPhonePage$27(MainPhonePage paramMainPhonePage)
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
    CameraListUpdater.setDialogShowing(false);
  }
}

/*
 * Dialog button that dismisses the dialog, clears the page's mainDialog and reloads the camera
 * list. When groups are enabled it also starts the page's background task.
 */
package com.arcsoft.closeli;

import android.content.DialogInterface;

class MainPhonePage$22
  implements DialogInterface.OnClickListener
{
  final MainPhonePage page;

  MainPhonePage$22(MainPhonePage paramMainPhonePage)
  {
    this.page = paramMainPhonePage;
  }
  
  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    paramDialogInterface.dismiss();
    this.page.mainDialog = null;
    this.page.fetchCameraList();
    if (AppConfig.groupEnabled) {
      this.page.startBackgroundTask();
    }
  }
}

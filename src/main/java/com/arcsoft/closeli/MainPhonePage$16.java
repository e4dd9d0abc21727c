package com.arcsoft.closeli;

import android.content.DialogInterface;

/**
 * Dialog button that dismisses the dialog first, then logs out and exits.
 */
class MainPhonePage$16
  implements DialogInterface.OnClickListener
{
  final MainPhonePage page;

  MainPhonePage$16(MainPhonePage paramMainPhonePage)
  {
    this.page = paramMainPhonePage;
  }
  
  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    paramDialogInterface.dismiss();
    this.page.logoutAndExit(true);
  }
}

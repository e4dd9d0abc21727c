package com.arcsoft.closeli;

import android.content.DialogInterface;

/**
 * Dialog button that dismisses the dialog first, then calls access$23600 with true.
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
    MainPhonePage.access$23600(this.page, true);
  }
}

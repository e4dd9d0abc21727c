package com.arcsoft.closeli;

import android.content.DialogInterface;

/**
 * "OK" of the update-succeeded message: closes it and redraws the list.
 */
class MainPhonePage$28
  implements DialogInterface.OnClickListener
{
  final MainPhonePage page;

  MainPhonePage$28(MainPhonePage paramMainPhonePage)
  {
    this.page = paramMainPhonePage;
  }

  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    paramDialogInterface.dismiss();
    this.page.requestRefresh();
  }
}

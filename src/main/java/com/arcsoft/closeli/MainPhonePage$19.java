/*
 * Answers the no-network message's OK button by closing it.
 */
package com.arcsoft.closeli;

import android.content.DialogInterface;

/**
 * "OK" of the no-network message.
 */
class MainPhonePage$19
  implements DialogInterface.OnClickListener
{
  final MainPhonePage page;

  MainPhonePage$19(MainPhonePage paramMainPhonePage)
  {
    this.page = paramMainPhonePage;
  }

  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    paramDialogInterface.dismiss();
    // Clearing the reference records that the page has no main dialog open.
    this.page.mainDialog = null;
  }
}

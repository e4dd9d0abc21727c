/*
 * Answers the exit question's cancel button by closing the dialog, so the app keeps running.
 */
package com.arcsoft.closeli;

import android.content.DialogInterface;

/**
 * "Cancel" of the exit question: the app stays.
 */
class MainPhonePage$15
  implements DialogInterface.OnClickListener
{
  final MainPhonePage page;

  MainPhonePage$15(MainPhonePage paramMainPhonePage)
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

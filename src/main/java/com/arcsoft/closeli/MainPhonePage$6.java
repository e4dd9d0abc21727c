/*
 * Answers the delete-all-warnings question's cancel button by closing the dialog.
 */
package com.arcsoft.closeli;

import android.content.DialogInterface;

/**
 * "Cancel" of the delete-all-warnings question: the warnings stay.
 */
class MainPhonePage$6
  implements DialogInterface.OnClickListener
{
  final MainPhonePage page;

  MainPhonePage$6(MainPhonePage paramMainPhonePage)
  {
    this.page = paramMainPhonePage;
  }

  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // It only dismisses; no warning is touched.
    paramDialogInterface.dismiss();
  }
}

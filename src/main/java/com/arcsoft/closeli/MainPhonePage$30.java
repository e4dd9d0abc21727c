/*
 * Dialog button that only dismisses its dialog. Unlike the other dialog buttons, it leaves
 * mainDialog and the page untouched.
 */
package com.arcsoft.closeli;

import android.content.DialogInterface;

class MainPhonePage$30
  implements DialogInterface.OnClickListener
{
  final MainPhonePage page;

  MainPhonePage$30(MainPhonePage paramMainPhonePage)
  {
    this.page = paramMainPhonePage;
  }
  
  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    paramDialogInterface.dismiss();
  }
}

/*
 * Dialog button that dismisses the dialog and then opens the page's VIP area through showVipArea.
 */
package com.arcsoft.closeli;

import android.content.DialogInterface;

class MainPhonePage$34
  implements DialogInterface.OnClickListener
{
  final MainPhonePage page;

  MainPhonePage$34(MainPhonePage paramMainPhonePage)
  {
    this.page = paramMainPhonePage;
  }
  
  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    paramDialogInterface.dismiss();
    this.page.showVipArea();
  }
}

/*
 * Dialog button that dismisses the dialog and then asks the page to show its VIP no-problem view.
 */
package com.arcsoft.closeli;

import android.content.DialogInterface;

class MainPhonePage$33
  implements DialogInterface.OnClickListener
{
  final MainPhonePage page;

  MainPhonePage$33(MainPhonePage paramMainPhonePage)
  {
    this.page = paramMainPhonePage;
  }
  
  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    paramDialogInterface.dismiss();
    this.page.showVipNoProblem();
  }
}

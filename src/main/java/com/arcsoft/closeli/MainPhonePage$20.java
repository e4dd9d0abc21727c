package com.arcsoft.closeli;

import android.content.DialogInterface;

class MainPhonePage$20
  implements DialogInterface.OnClickListener
{
  final MainPhonePage page;

  MainPhonePage$20(MainPhonePage paramMainPhonePage)
  {
    this.page = paramMainPhonePage;
  }
  
  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    paramDialogInterface.dismiss();
    // Clears mainDialog. Other handlers test it for null before dismissing, so they will skip
    // this closed dialog.
    this.page.mainDialog = null;
  }
}

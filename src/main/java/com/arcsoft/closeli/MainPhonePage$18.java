package com.arcsoft.closeli;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Keys on the loading dialog: BACK closes it (the page stays, showing what it has); other keys
 * go on as usual.
 */
class MainPhonePage$18
  implements DialogInterface.OnKeyListener
{
  final MainPhonePage page;

  MainPhonePage$18(MainPhonePage paramMainPhonePage)
  {
    this.page = paramMainPhonePage;
  }

  @Override
  public boolean onKey(DialogInterface paramDialogInterface, int keyCode, KeyEvent event)
  {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      if (event.getAction() == KeyEvent.ACTION_UP) {
        this.page.dismissLoading();
      }
      return true;
    }
    return false;
  }
}

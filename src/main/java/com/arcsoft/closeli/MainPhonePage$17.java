package com.arcsoft.closeli;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;

/**
 * When the exit question shows, "Cancel" takes the focus, so a stray key press does not exit.
 */
class MainPhonePage$17
  implements DialogInterface.OnShowListener
{
  final MainPhonePage page;

  MainPhonePage$17(MainPhonePage paramMainPhonePage)
  {
    this.page = paramMainPhonePage;
  }

  @Override
  public void onShow(DialogInterface paramDialogInterface)
  {
    Button cancel = ((AlertDialog) paramDialogInterface).getButton(DialogInterface.BUTTON_NEGATIVE);
    if (cancel != null) {
      cancel.requestFocus();
    }
  }
}

package com.arcsoft.closeli;

import android.content.DialogInterface;
import android.view.KeyEvent;

class Player1Activity$13
  implements DialogInterface.OnKeyListener
{
  final Player1Activity activity;

  Player1Activity$13(Player1Activity activity)
  {
    this.activity = activity;
  }

  @Override
  public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
  {
    // The first Back press is consumed so Back cannot dismiss the dialog, and
    // repeats get default handling.
    if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
      return true;
    }
    return false;
  }
}

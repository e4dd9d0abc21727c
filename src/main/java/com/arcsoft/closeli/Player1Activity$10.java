/*
 * Dialog button listener that closes the dialog and then calls the control panel's onConfirm.
 */
package com.arcsoft.closeli;

import android.content.DialogInterface;

class Player1Activity$10
  implements DialogInterface.OnClickListener
{
  final Player1Activity activity;

  Player1Activity$10(Player1Activity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
    this.activity.controlPanel.onConfirm();
  }
}

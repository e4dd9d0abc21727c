/*
 * Dialog button listener that only dismisses the dialog and changes nothing else on the activity.
 */
package com.arcsoft.closeli;

import android.content.DialogInterface;

class Player1Activity$11
  implements DialogInterface.OnClickListener
{
  final Player1Activity activity;

  Player1Activity$11(Player1Activity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
  }
}

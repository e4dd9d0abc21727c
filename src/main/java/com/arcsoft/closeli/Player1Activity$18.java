/*
 * Dismisses the activity's message dialog and clears the field, so a second click finds null and
 * does nothing.
 */
package com.arcsoft.closeli;

import android.view.View;

class Player1Activity$18
  implements View.OnClickListener
{
  final Player1Activity activity;

  Player1Activity$18(Player1Activity paramPlayer1Activity)
  {
    this.activity = paramPlayer1Activity;
  }

  @Override
  public void onClick(View paramView)
  {
    if (this.activity.messageDialog != null)
    {
      this.activity.messageDialog.dismiss();
      this.activity.messageDialog = null;
    }
  }
}

/*
 * Closes the settings guide and clears both guide fields, so later code sees neither guide as
 * showing.
 */
package com.arcsoft.closeli;

import android.view.View;

class Player1Activity$29
  implements View.OnClickListener
{
  final Player1Activity activity;

  Player1Activity$29(Player1Activity paramPlayer1Activity)
  {
    this.activity = paramPlayer1Activity;
  }

  @Override
  public void onClick(View paramView)
  {
    this.activity.settingsGuide.dismiss();
    this.activity.fisheyeGuide = null;
    this.activity.settingsGuide = null;
  }
}

/*
 * Shows or hides the player controls when touring state changes, but only while a control panel
 * exists and the freeze layout is not visible.
 */
package com.arcsoft.closeli;

import com.arcsoft.closeli.widget.ControlVisibilityListener;
import android.view.View;

class Player1Activity$27
  implements ControlVisibilityListener
{
  final Player1Activity activity;

  Player1Activity$27(Player1Activity paramPlayer1Activity)
  {
    this.activity = paramPlayer1Activity;
  }

  @Override
  public void onTouringChanged(boolean paramBoolean)
  {
    // Visibility changes are ignored while the freeze layout is shown.
    if ((this.activity.controlPanel != null) && (this.activity.freezeLayout.getVisibility() != View.VISIBLE))
      this.activity.controlPanel.setControlsVisible(paramBoolean);
  }
}

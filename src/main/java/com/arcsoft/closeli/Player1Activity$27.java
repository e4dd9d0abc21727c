package com.arcsoft.closeli;

import com.arcsoft.closeli.widget.ControlVisibilityListener;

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
    // Visibility changes are ignored while the freeze layout is shown (0 is View.VISIBLE).
    if ((this.activity.controlPanel != null) && (this.activity.freezeLayout.getVisibility() != 0))
      this.activity.controlPanel.setControlsVisible(paramBoolean);
  }
}

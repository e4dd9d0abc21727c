package com.arcsoft.closeli;

import android.view.View;

class Player1Activity$21
  implements Runnable
{
  final Player1Activity activity;

  Player1Activity$21(Player1Activity paramPlayer1Activity)
  {
    this.activity = paramPlayer1Activity;
  }

  @Override
  public void run()
  {
    // Hides the first image unless the activity is finishing.
    if (!this.activity.isFinishing())
      this.activity.firstShowImage.setVisibility(View.GONE);
  }
}

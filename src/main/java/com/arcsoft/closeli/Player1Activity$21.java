package com.arcsoft.closeli;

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
    // Hides the first image (8 is View.GONE) unless the activity is finishing.
    if (!this.activity.isFinishing())
      this.activity.firstShowImage.setVisibility(8);
  }
}

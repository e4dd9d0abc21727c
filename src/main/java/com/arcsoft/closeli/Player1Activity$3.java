package com.arcsoft.closeli;

import android.view.ViewTreeObserver;

import com.arcsoft.closeli.utils.DialogBuilder;

class Player1Activity$3
  implements ViewTreeObserver.OnGlobalLayoutListener
{
  final Player1Activity activity;

  Player1Activity$3(Player1Activity paramPlayer1Activity)
  {
    this.activity = paramPlayer1Activity;
  }

  @Override
  public void onGlobalLayout()
  {
    // One-shot listener that removes itself on the first layout pass, then lays the video out
    // for the size just measured.
    DialogBuilder.removeGlobalLayoutListener(this.activity.videoContainer, this);
    this.activity.applyLayout();
  }
}

/*
 * Animation listener that takes the controller's second hint text out of layout with View.GONE
 * when the watched animation ends. Its start and repeat callbacks do nothing.
 */
package com.arcsoft.closeli;

import android.view.animation.Animation;
import android.view.View;

class HideViewAnimationListener implements Animation.AnimationListener {
  final MediaPlayerController owner;

  HideViewAnimationListener(MediaPlayerController paramMediaPlayerController) {
    this.owner = paramMediaPlayerController;
  }

  @Override
  public void onAnimationEnd(Animation paramAnimation) {
    // The hint leaves the layout once it has faded out.
    this.owner.hintText2.setVisibility(View.GONE);
  }

  @Override
  public void onAnimationRepeat(Animation paramAnimation) {
  }

  @Override
  public void onAnimationStart(Animation paramAnimation) {
  }
}

/*
 * Animation listener for the controller: when the watched animation ends, it queues message 20 on
 * the controller's UI handler to arrive 4000 ms later. Start and repeat callbacks do nothing.
 */
package com.arcsoft.closeli;

import android.view.animation.Animation;

class AnimationEndRestarter implements Animation.AnimationListener {
  final MediaPlayerController owner;

  AnimationEndRestarter(MediaPlayerController paramMediaPlayerController) {
    this.owner = paramMediaPlayerController;
  }

  @Override
  public void onAnimationEnd(Animation paramAnimation) {
    this.owner.uiHandler.sendEmptyMessageDelayed(20, 4000L);
  }

  @Override
  public void onAnimationRepeat(Animation paramAnimation) {
  }

  @Override
  public void onAnimationStart(Animation paramAnimation) {
  }
}

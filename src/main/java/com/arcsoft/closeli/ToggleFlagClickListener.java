/*
 * Click handler that flips full screen: outside landscape it asks for full screen, and in
 * landscape it leaves it.
 */
package com.arcsoft.closeli;

import android.view.View;

class ToggleFlagClickListener implements View.OnClickListener {
  final MediaPlayerController owner;

  ToggleFlagClickListener(MediaPlayerController paramMediaPlayerController) {
    this.owner = paramMediaPlayerController;
  }

  @Override
  public void onClick(View paramView) {
    this.owner.setFullScreen(!this.owner.isLandscape);
  }
}

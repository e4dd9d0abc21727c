/*
 * Click handler that hides the controller's panel on every click, whichever view was clicked.
 */
package com.arcsoft.closeli;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
  final MediaPlayerController owner;

  RefreshClickListener(MediaPlayerController paramMediaPlayerController) {
    this.owner = paramMediaPlayerController;
  }

  @Override
  public void onClick(View paramView) {
    this.owner.hidePtzPanel();
  }
}

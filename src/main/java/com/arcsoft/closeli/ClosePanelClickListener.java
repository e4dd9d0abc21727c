/*
 * Click handler that passes every click to the controller's openDvrPlan, whichever view was
 * clicked.
 */
package com.arcsoft.closeli;

import android.view.View;

class ClosePanelClickListener implements View.OnClickListener {
  final MediaPlayerController owner;

  ClosePanelClickListener(MediaPlayerController paramMediaPlayerController) {
    this.owner = paramMediaPlayerController;
  }

  @Override
  public void onClick(View paramView) {
    this.owner.openDvrPlan();
  }
}

/*
 * Click handler that passes every click to the controller's openDvrPlan, the same action the close
 * panel listener takes.
 */
package com.arcsoft.closeli;

import android.view.View;

class PanelClickListener implements View.OnClickListener {
  final MediaPlayerController owner;

  PanelClickListener(MediaPlayerController paramMediaPlayerController) {
    this.owner = paramMediaPlayerController;
  }

  @Override
  public void onClick(View paramView) {
    this.owner.openDvrPlan();
  }
}

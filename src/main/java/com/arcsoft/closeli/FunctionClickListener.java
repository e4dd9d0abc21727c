/*
 * Click handler whose only effect is asking the controller to hide the talk tips, whatever view
 * was clicked.
 */
package com.arcsoft.closeli;

import android.view.View;

class FunctionClickListener implements View.OnClickListener {
  final MediaPlayerController owner;

  FunctionClickListener(MediaPlayerController paramMediaPlayerController) {
    this.owner = paramMediaPlayerController;
  }

  @Override
  public void onClick(View v) {
    this.owner.hideTalkTips();
  }
}

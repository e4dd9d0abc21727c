package com.arcsoft.closeli;

import android.view.View;

class ToggleFlagClickListener implements View.OnClickListener {
  final MediaPlayerController this$0;

  ToggleFlagClickListener(MediaPlayerController paramMediaPlayerController) {
    this.this$0 = paramMediaPlayerController;
  }

  @Override
  public void onClick(View paramView) {
    // The new audio state comes from the inverse of isLandscape, not from the view.
    this.this$0.setFullScreen(!this.this$0.isLandscape);
  }
}

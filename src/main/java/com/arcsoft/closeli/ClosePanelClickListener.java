package com.arcsoft.closeli;

import android.view.View;

class ClosePanelClickListener implements View.OnClickListener {
  final MediaPlayerController this$0;

  ClosePanelClickListener(MediaPlayerController paramMediaPlayerController) {
    this.this$0 = paramMediaPlayerController;
  }

  @Override
  public void onClick(View paramView) {
    // Any click opens the DVR plan screen.
    this.this$0.openDvrPlan();
  }
}

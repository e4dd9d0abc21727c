package com.arcsoft.closeli;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
  final MediaPlayerController this$0;

  RefreshClickListener(MediaPlayerController paramMediaPlayerController) {
    this.this$0 = paramMediaPlayerController;
  }

  @Override
  public void onClick(View paramView) {
    // Any click only hides the PTZ panel; the clicked view is unused.
    this.this$0.hidePtzPanel();
  }
}

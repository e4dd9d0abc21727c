package com.arcsoft.closeli;

import android.view.View;

class FunctionClickListener implements View.OnClickListener {
  final MediaPlayerController this$0;

  FunctionClickListener(MediaPlayerController paramMediaPlayerController) {
    this.this$0 = paramMediaPlayerController;
  }

  @Override
  public void onClick(View v) {
    // Any click only hides the talk tips.
    this.this$0.hideTalkTips();
  }
}

package com.arcsoft.closeli;

import android.widget.CompoundButton;

class FlagCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
  final MediaPlayerController this$0;

  FlagCheckChangeListener(MediaPlayerController paramMediaPlayerController) {
    this.this$0 = paramMediaPlayerController;
  }

  @Override
  public void onCheckedChanged(CompoundButton btn, boolean open) {
    // The checked state is passed straight through as the audio state.
    this.this$0.setFullScreen(open);
  }
}

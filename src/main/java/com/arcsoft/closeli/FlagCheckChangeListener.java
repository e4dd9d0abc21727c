package com.arcsoft.closeli;

import android.widget.CompoundButton;

class FlagCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
  final MediaPlayerController owner;

  FlagCheckChangeListener(MediaPlayerController paramMediaPlayerController) {
    this.owner = paramMediaPlayerController;
  }

  @Override
  public void onCheckedChanged(CompoundButton btn, boolean open) {
    // The checked state is passed straight through as the full-screen state.
    this.owner.setFullScreen(open);
  }
}

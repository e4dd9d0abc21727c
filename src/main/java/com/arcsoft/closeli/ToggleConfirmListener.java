package com.arcsoft.closeli;

import android.content.DialogInterface;

class ToggleConfirmListener implements DialogInterface.OnClickListener {
  final boolean val$open;
  final MediaPlayerController this$0;

  ToggleConfirmListener(MediaPlayerController paramMediaPlayerController, boolean paramBoolean) {
    this.this$0 = paramMediaPlayerController;
    this.val$open = paramBoolean;
  }

  /**
   * Puts the switch back to the opposite of the requested state.
   */
  @Override
  public void onClick(DialogInterface dialog, int v) {
    this.this$0.settingsSwitch.setChecked(!this.val$open, false);
  }
}

/*
 * Dialog button handler that sets the settings switch to the opposite of the flag captured at
 * construction, passing false as the second argument. It does not dismiss the dialog.
 */
package com.arcsoft.closeli;

import android.content.DialogInterface;

class ToggleConfirmListener implements DialogInterface.OnClickListener {
  final boolean val$open;
  final MediaPlayerController owner;

  ToggleConfirmListener(MediaPlayerController paramMediaPlayerController, boolean paramBoolean) {
    this.owner = paramMediaPlayerController;
    this.val$open = paramBoolean;
  }

  @Override
  public void onClick(DialogInterface dialog, int v) {
    this.owner.settingsSwitch.setChecked(!this.val$open, false);
  }
}

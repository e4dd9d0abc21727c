/*
 * Dialog button handler that only dismisses the dialog it is attached to, whichever button was
 * pressed.
 */
package com.arcsoft.closeli;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
  final MediaPlayerController owner;

  DismissDialogListener(MediaPlayerController paramMediaPlayerController) {
    this.owner = paramMediaPlayerController;
  }

  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt) {
    paramDialogInterface.dismiss();
  }
}

package com.arcsoft.closeli;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
  final MediaPlayerController this$0;

  DismissDialogListener(MediaPlayerController paramMediaPlayerController) {
    this.this$0 = paramMediaPlayerController;
  }

  /**
   * Only closes the dialog; nothing else changes.
   */
  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt) {
    paramDialogInterface.dismiss();
  }
}

package com.arcsoft.closeli;

import android.content.DialogInterface;

class ConfirmBindListener implements DialogInterface.OnClickListener {
  final MediaPlayerController this$0;

  ConfirmBindListener(MediaPlayerController paramMediaPlayerController) {
    this.this$0 = paramMediaPlayerController;
  }

  /**
   * Dismisses the dialog before starting the unbind in the background.
   */
  @Override
  public void onClick(DialogInterface dialog, int v) {
    dialog.dismiss();
    this.this$0.unbindCameraAsync();
  }
}

package com.arcsoft.closeli;

import android.content.DialogInterface;

class ConfirmDialogListener implements DialogInterface.OnClickListener {
  final MediaPlayerController this$0;

  ConfirmDialogListener(MediaPlayerController paramMediaPlayerController) {
    this.this$0 = paramMediaPlayerController;
  }

  /**
   * Dismisses first, then stops playback before downloading the selected range.
   */
  @Override
  public void onClick(DialogInterface dialog, int v) {
    dialog.dismiss();
    this.this$0.stopPlayback();
    this.this$0.downloadSelectedRange();
  }
}

/*
 * Dialog button handler that dismisses the dialog and stops playback, and only after that starts
 * downloading the selected range.
 */
package com.arcsoft.closeli;

import android.content.DialogInterface;

class ConfirmDialogListener implements DialogInterface.OnClickListener {
  final MediaPlayerController owner;

  ConfirmDialogListener(MediaPlayerController paramMediaPlayerController) {
    this.owner = paramMediaPlayerController;
  }

  @Override
  public void onClick(DialogInterface dialog, int v) {
    dialog.dismiss();
    this.owner.stopPlayback();
    this.owner.downloadSelectedRange();
  }
}

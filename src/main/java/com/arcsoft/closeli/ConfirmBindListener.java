/*
 * Dialog button handler that dismisses the dialog first and then asks the controller to unbind the
 * camera asynchronously.
 */
package com.arcsoft.closeli;

import android.content.DialogInterface;

class ConfirmBindListener implements DialogInterface.OnClickListener {
  final MediaPlayerController owner;

  ConfirmBindListener(MediaPlayerController paramMediaPlayerController) {
    this.owner = paramMediaPlayerController;
  }

  @Override
  public void onClick(DialogInterface dialog, int v) {
    dialog.dismiss();
    this.owner.unbindCameraAsync();
  }
}

/*
 * Click handler for a button inside the alert dialog given at construction. It clears the update
 * state on the controller's camera info and then dismisses that dialog.
 */
package com.arcsoft.closeli;

import android.app.AlertDialog;
import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
  final AlertDialog val$dialog;
  final MediaPlayerController owner;

  ConfirmClickListener(MediaPlayerController paramMediaPlayerController, AlertDialog paramAlertDialog) {
    this.owner = paramMediaPlayerController;
    this.val$dialog = paramAlertDialog;
  }

  @Override
  public void onClick(View paramView) {
    this.owner.cameraInfo.clearUpdateState();
    this.val$dialog.dismiss();
  }
}

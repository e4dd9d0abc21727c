package com.arcsoft.closeli;

import android.app.AlertDialog;
import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
  final AlertDialog val$dialog;
  final MediaPlayerController this$0;

  ConfirmClickListener(MediaPlayerController paramMediaPlayerController, AlertDialog paramAlertDialog) {
    this.this$0 = paramMediaPlayerController;
    this.val$dialog = paramAlertDialog;
  }

  /**
   * Removes the camera, then closes the confirmation dialog.
   */
  @Override
  public void onClick(View paramView) {
    this.this$0.cameraInfo.clearUpdateState();
    this.val$dialog.dismiss();
  }
}

/*
 * Click handler inside a given dialog that opens the new-issue screen with this camera's source id
 * as an extra.
 */
package com.arcsoft.closeli;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.arcsoft.closeli.support.NewIssueActivity;

class NewIssueClickListener implements View.OnClickListener {
  /**
   * Dialog captured at construction; it is dismissed only after the new screen has been started.
   */
  final AlertDialog val$dialog;
  final MediaPlayerController owner;

  NewIssueClickListener(MediaPlayerController paramMediaPlayerController, AlertDialog paramAlertDialog) {
    this.owner = paramMediaPlayerController;
    this.val$dialog = paramAlertDialog;
  }

  @Override
  public void onClick(View paramView) {
    Intent localIntent = new Intent();
    localIntent.setClass(this.owner.activity, NewIssueActivity.class);
    localIntent.putExtra("com.privarex.ipc.src", this.owner.cameraInfo.getSrcId());
    this.owner.activity.startActivity(localIntent);
    this.val$dialog.dismiss();
  }
}

/*
 * Click handler for timeline delete: it logs a named event, pauses playback through
 * setPlayingState(false), and then shows the controller's delete dialog.
 */
package com.arcsoft.closeli;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {
  final MediaPlayerController owner;

  DeleteClickListener(MediaPlayerController paramMediaPlayerController) {
    this.owner = paramMediaPlayerController;
  }

  @Override
  public void onClick(View v) {
    IPCamApplication.getInstance().logEvent("Timeline_manager_delete");
    this.owner.setPlayingState(false);
    this.owner.showDeleteDialog();
  }
}

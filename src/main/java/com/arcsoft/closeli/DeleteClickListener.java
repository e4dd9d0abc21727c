package com.arcsoft.closeli;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {
  final MediaPlayerController this$0;

  DeleteClickListener(MediaPlayerController paramMediaPlayerController) {
    this.this$0 = paramMediaPlayerController;
  }

  @Override
  public void onClick(View v) {
    IPCamApplication.getInstance().logEvent("Timeline_manager_delete");
    // Playback is paused before the delete confirmation dialog appears.
    this.this$0.setPlayingState(false);
    this.this$0.showDeleteDialog();
  }
}

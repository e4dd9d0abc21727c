/*
 * Touch listener that takes a snapshot when a finger is lifted, if the refresh button is enabled
 * and the snapshot permission check with request code 1 passes.
 */
package com.arcsoft.closeli;

import android.view.MotionEvent;
import android.view.View;

import com.arcsoft.closeli.utils.PermissionUtils;

class LockTouchListener implements View.OnTouchListener {
  final MediaPlayerController owner;

  LockTouchListener(MediaPlayerController paramMediaPlayerController) {
    this.owner = paramMediaPlayerController;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    if ((this.owner.refreshButton.isEnabled()) && (event.getAction() == MotionEvent.ACTION_UP) && (PermissionUtils.checkPermission(this.owner.activity, PermissionUtils.SNAPSHOT_PERMISSIONS, 1)))
      this.owner.takeSnapshot();
    // Returning true consumes every touch, including ones that trigger nothing.
    return true;
  }
}

/*
 * Click handler that sends request 7 with the boxed argument -1 through the controller's
 * sendPtzRequest on every click.
 */
package com.arcsoft.closeli;

import android.view.View;

class RequestClickListener implements View.OnClickListener {
  final MediaPlayerController owner;

  RequestClickListener(MediaPlayerController paramMediaPlayerController) {
    this.owner = paramMediaPlayerController;
  }

  @Override
  public void onClick(View paramView) {
    this.owner.sendPtzRequest(7, Integer.valueOf(-1));
  }
}

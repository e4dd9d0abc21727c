package com.arcsoft.closeli;

import android.view.View;

class RequestClickListener implements View.OnClickListener {
  final MediaPlayerController this$0;

  RequestClickListener(MediaPlayerController paramMediaPlayerController) {
    this.this$0 = paramMediaPlayerController;
  }

  @Override
  public void onClick(View paramView) {
    // Sends PTZ request 7 with a boxed -1 argument; the clicked view is ignored.
    this.this$0.sendPtzRequest(7, Integer.valueOf(-1));
  }
}

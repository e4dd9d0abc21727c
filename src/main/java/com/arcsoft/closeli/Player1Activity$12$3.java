/*
 * Stops the video player off the UI thread, then posts the UI update to the front of the UI
 * handler's queue so it runs before other pending messages.
 */
package com.arcsoft.closeli;

class Player1Activity$12$3
  implements Runnable
{
  final Player1Activity$12 callback;

  Player1Activity$12$3(Player1Activity$12 callback)
  {
    this.callback = callback;
  }

  @Override
  public void run()
  {
    this.callback.activity.stopVideoPlayer();
    this.callback.activity.uiHandler.postAtFrontOfQueue(new Player1Activity$12$3$1(this));
  }
}

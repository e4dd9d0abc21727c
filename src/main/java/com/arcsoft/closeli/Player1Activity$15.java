package com.arcsoft.closeli;

class Player1Activity$15
  implements PlayerListener
{
  final Player1Activity activity;

  Player1Activity$15(Player1Activity activity)
  {
    this.activity = activity;
  }

  /**
   * A cancelled task clears the reference and releases the player. Otherwise the p2p
   * installation goes to the front of the UI queue.
   */
  @Override
  public void onPlayerEvent(VideoPlayer player, Object token)
  {
    if ((this.activity.videoPlayerTask != null) && (this.activity.videoPlayerTask.isCancelled())) {
      this.activity.videoPlayerTask = null;
      if (player != null) {
        player.release();
      }
    } else {
      this.activity.uiHandler.postAtFrontOfQueue(new Player1Activity$15$1(this, player, token));
    }
  }
}

package com.arcsoft.closeli;

import android.content.Context;

class Player1Activity$14
  implements PlayerListener
{
  final Player1Activity activity;
  final Context context;

  Player1Activity$14(Player1Activity activity, Context context)
  {
    this.activity = activity;
    this.context = context;
  }

  /**
   * A cancelled task clears the reference and releases the player. Otherwise installation goes
   * to the front of the UI queue.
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
      this.activity.uiHandler.postAtFrontOfQueue(new Player1Activity$14$1(this, player, token));
    }
  }
}

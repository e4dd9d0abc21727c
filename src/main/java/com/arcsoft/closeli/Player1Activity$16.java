/*
 * Listener for one player request; it carries the activity, the cloud token and the track array
 * used once a player arrives.
 */
package com.arcsoft.closeli;

class Player1Activity$16
  implements PlayerListener
{
  final Player1Activity activity;
  final String token;
  final long[] tracks;

  Player1Activity$16(Player1Activity paramPlayer1Activity, String paramString, long[] paramArrayOfLong)
  {
    this.activity = paramPlayer1Activity;
    this.token = paramString;
    this.tracks = paramArrayOfLong;
  }

  @Override
  public void onPlayerEvent(VideoPlayer paramVideoPlayer, Object paramObject)
  {
    // postAtFrontOfQueue makes the adoption run ahead of other pending UI messages, and it keeps
    // every activity field change on the handler's thread.
    this.activity.uiHandler.postAtFrontOfQueue(new Player1Activity$16$1(this, paramVideoPlayer, paramObject));
  }
}

/*
 * Asks the UI handler for message 17 when a call succeeds with code 0, its Integer payload is at
 * least 50 and the control panel has not shown that alert.
 */
package com.arcsoft.closeli;

import com.arcsoft.closeli.upns.PushAlertCallback;

class Player1Activity$17
  implements PushAlertCallback
{
  final Player1Activity activity;

  Player1Activity$17(Player1Activity paramPlayer1Activity)
  {
    this.activity = paramPlayer1Activity;
  }

  @Override
  public void onResult(int paramInt, Object paramObject)
  {
    // Short-circuit order means the payload is cast only when the code is 0.
    if ((paramInt == 0) && (((Integer)paramObject).intValue() >= 50) && (!this.activity.controlPanel.isManyAlertShown()))
      this.activity.uiHandler.sendEmptyMessage(17);
  }
}

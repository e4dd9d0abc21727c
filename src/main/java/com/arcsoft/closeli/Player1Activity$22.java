/*
 * Receives batch camera-check results as parallel lists. It finds the entry whose source id
 * matches this activity's camera, ignoring case, stores that result on the camera and shows the
 * update dialog.
 */
package com.arcsoft.closeli;

import com.arcsoft.closeli.update.CameraCheckListener;
import com.arcsoft.esd.CheckCameraRet;

import java.util.List;

class Player1Activity$22
  implements CameraCheckListener
{
  final Player1Activity activity;

  Player1Activity$22(Player1Activity paramPlayer1Activity)
  {
    this.activity = paramPlayer1Activity;
  }

  @Override
  public void onCheckResult(List<String> srcIds, CheckCameraRet[] results, boolean show2User, boolean forceUpdate)
  {
    // Null inputs or a finishing activity end the call without any change.
    if ((this.activity.isFinishing()) || (srcIds == null) || (results == null))
      return;
    // Index i pairs srcIds with results, so lists of unequal length are rejected.
    if (srcIds.size() != results.length)
      return;
    // The loop stops at the first match. For example, with ids ["a","B"] and camera "b",
    // results[1] is stored.
    for (int i = 0; ; i++)
    {
      if (i >= srcIds.size())
        return;
      if (!this.activity.camera.getSrcId().equalsIgnoreCase(srcIds.get(i)))
        continue;
      this.activity.camera.setCheckResult(results[i]);
      this.activity.showUpdateDialog();
      return;
    }
  }
}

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
  public void onCheckResult(List<String> paramList, CheckCameraRet[] paramArrayOfCheckCameraRet, boolean paramBoolean1, boolean paramBoolean2)
  {
    // Results are matched to source ids by index. Null lists or lists of unequal length are
    // dropped.
    if ((this.activity.isFinishing()) || (paramList == null) || (paramArrayOfCheckCameraRet == null))
      return;
    if (paramList.size() != paramArrayOfCheckCameraRet.length)
      return;
    for (int i = 0; ; i++)
    {
      if (i >= paramList.size())
        return;
      // Source ids compare case-insensitively. Only the first match is applied and shows the
      // update dialog.
      if (!this.activity.camera.getSrcId().equalsIgnoreCase(paramList.get(i)))
        continue;
      this.activity.camera.setCheckResult(paramArrayOfCheckCameraRet[i]);
      this.activity.showUpdateDialog();
      return;
    }
  }
}

/*
 * Runs the server request that turns public sharing off and brings the UI in line with the
 * outcome.
 */
package com.arcsoft.closeli.setting;

import com.arcsoft.closeli.purchase.PurchaseManager;
import com.arcsoft.closeli.utils.BaseAsyncTask;
import com.privarex.ipc.R;

/**
 * Turns public sharing off on the server with share state 0.
 */
class CameraSettingActivity$27$1
  extends BaseAsyncTask<Void, Void, Boolean>
{
  final CameraSettingActivity$27 parent;
  
  CameraSettingActivity$27$1(CameraSettingActivity$27 param27)
  {
    this.parent = param27;
  }
  
  @Override
  protected void onPostExecute(Boolean paramBoolean)
  {
    // Progress is dismissed on both paths, ending the showProgress that the switch listener calls
    // before starting this task.
    this.parent.activity.dismissProgress();
    if (paramBoolean.booleanValue())
    {
      // Only on success does the local camera info record the share as off.
      this.parent.activity.cameraInfo.setPublicShared(false);
      return;
    }
    // Request failed: switch the item back on
    this.parent.activity.sharePublicItem.setChecked(true, false);
    this.parent.activity.showMessage(R.string.msg_18);
  }
  
  @Override
  protected Boolean doInBackground(Void... paramVarArgs)
  {
    // This runs off the UI thread and sends the camera's source id and share key.
    return PurchaseManager.setShareState(this.parent.activity.cameraInfo.getSrcId(), this.parent.activity.cameraInfo.getShareKey(), 0);
  }
}

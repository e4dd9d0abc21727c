/*
 * Closes the private share dialog when it reports a result. It dismisses and clears playModeDialog
 * and activeDialogFragment, ignores the bundle, and signals that the dialog closed.
 */
package com.arcsoft.closeli.setting;

import android.os.Bundle;

class CameraSettingActivity$26$1
  implements ResultCallback
{
  final CameraSettingActivity$26 parent;
  
  CameraSettingActivity$26$1(CameraSettingActivity$26 param26)
  {
    this.parent = param26;
  }
  
  @Override
  public void onResult(Bundle paramBundle)
  {
    if (this.parent.activity.playModeDialog != null)
    {
      this.parent.activity.playModeDialog.dismissDialog();
      this.parent.activity.playModeDialog = null;
      this.parent.activity.activeDialogFragment = null;
    }
    this.parent.activity.onSettingDialogClosed();
  }
}

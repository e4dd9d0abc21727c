/*
 * Undoes a blocked toggle of the camera switch and reports failure.
 */
package com.arcsoft.closeli.setting;

class CameraSettingActivity$41$1
  implements Runnable
{
  final CameraSettingActivity$41 parent;
  final boolean checked;
  
  CameraSettingActivity$41$1(CameraSettingActivity$41 param41, boolean paramBoolean)
  {
    this.parent = param41;
    this.checked = paramBoolean;
  }
  
  @Override
  public void run()
  {
    // This sets the opposite of the attempted state: a blocked turn-on puts the switch back off.
    this.parent.activity.cameraSwitchItem.setChecked(!this.checked, false);
    this.parent.activity.showOperationFailed();
  }
}

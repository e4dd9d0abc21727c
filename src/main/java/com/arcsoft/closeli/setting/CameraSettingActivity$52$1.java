/*
 * Posted to uiHandler by the camera switch listener when the row is selected. It flips the switch
 * back to the opposite of checked and shows the operation-failed message.
 */
package com.arcsoft.closeli.setting;

class CameraSettingActivity$52$1
  implements Runnable
{
  final CameraSettingActivity$52 owner;
  final boolean checked;
  
  CameraSettingActivity$52$1(CameraSettingActivity$52 param52, boolean paramBoolean)
  {
    owner = param52;
    checked = paramBoolean;
  }
  
  @Override
  public void run()
  {
    owner.owner.cameraSwitchItem.setChecked(checked ^ true, false);
    owner.owner.showOperationFailed();
  }
}

/*
 * Flips rotateCanvasItem to the opposite of its current checked state, which undoes the toggle
 * without sending anything. Then it dismisses the dialog and clears the dialog reference.
 */
package com.arcsoft.closeli.setting;

import android.content.DialogInterface;

class CameraSettingActivity$67
  implements DialogInterface.OnClickListener
{
  final CameraSettingActivity owner;
  
  CameraSettingActivity$67(CameraSettingActivity paramCameraSettingActivity)
  {
    owner = paramCameraSettingActivity;
  }
  
  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    owner.rotateCanvasItem.setChecked(owner.rotateCanvasItem.isChecked() ^ true, false);
    paramDialogInterface.dismiss();
    owner.dialog = null;
  }
}

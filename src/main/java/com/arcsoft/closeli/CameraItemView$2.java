/*
 * Listens to a gateway row's defense toggle and, on each checked change, starts a new update task
 * carrying the new checked state, so each flip sends its own request.
 */
package com.arcsoft.closeli;

import android.widget.CompoundButton;

import com.arcsoft.closeli.data.CameraInfo;

class CameraItemView$2
  implements CompoundButton.OnCheckedChangeListener
{
  final CameraItemView view;
  final CameraInfo cameraInfo;

  CameraItemView$2(CameraItemView paramCameraItemView, CameraInfo paramCameraInfo)
  {
    this.view = paramCameraItemView;
    this.cameraInfo = paramCameraInfo;
  }

  @Override
  public void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean)
  {
    new CameraItemView$2$1(this, paramBoolean).execute(new Void[0]);
  }
}

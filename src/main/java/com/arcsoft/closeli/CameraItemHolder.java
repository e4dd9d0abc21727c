/*
 * Pairs one camera's info with two separately built row views, one per screen orientation, plus
 * the moving and removing flags that a drag-sort list sets through the setters.
 */
package com.arcsoft.closeli;

import com.arcsoft.closeli.data.CameraInfo;

class CameraItemHolder
{
  final MainPhonePage page;
  private CameraItemView landscapeView;
  private CameraItemView portraitView;
  CameraInfo cameraInfo;
  /** Marks of the drag-sort list: the row is being moved or thrown out. */
  boolean moving;
  boolean removing;

  CameraItemHolder(MainPhonePage paramMainPhonePage, CameraInfo paramCameraInfo)
  {
    this.page = paramMainPhonePage;
    this.landscapeView = new CameraItemView(this.page);
    this.portraitView = new CameraItemView(this.page);
    this.cameraInfo = paramCameraInfo;
  }

  void setMoving(boolean moving)
  {
    this.moving = moving;
  }

  void setRemoving(boolean removing)
  {
    this.removing = removing;
  }

  /**
   * True returns the landscape view and false the portrait one; both were built for the same page.
   */
  CameraItemView pickView(boolean paramBoolean)
  {
    return paramBoolean ? this.landscapeView : this.portraitView;
  }
}

/*
 * Loads a camera thumbnail from a file path, stores the bitmap and the given updated flag on the
 * camera, and requests a page refresh.
 */
package com.arcsoft.closeli;

import android.graphics.Bitmap;

import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.utils.FileUtils;
import com.arcsoft.common.BitmapLoader;

class MainPhonePage$40$1
  implements Runnable
{
  final ActionReceiver outer;
  final String path;
  final CameraInfo cameraInfo;
  final boolean updated;

  MainPhonePage$40$1(ActionReceiver param40, String paramString, CameraInfo paramCameraInfo, boolean paramBoolean)
  {
    this.outer = param40;
    this.path = paramString;
    this.cameraInfo = paramCameraInfo;
    this.updated = paramBoolean;
  }
  
  @Override
  public void run()
  {
    // The file is locked only while the bitmap is read. A null bitmap keeps the camera's old
    // thumbnail and flag and skips the refresh.
    FileUtils.lockFile(this.path);
    Bitmap localBitmap = BitmapLoader.loadBitmap(this.outer.mainPage.activity, this.path);
    FileUtils.unlockFile(this.path);
    if (localBitmap != null)
    {
      this.cameraInfo.setThumbnail(localBitmap);
      this.cameraInfo.setThumbnailUpdated(this.updated);
      this.outer.mainPage.requestRefresh();
    }
  }
}

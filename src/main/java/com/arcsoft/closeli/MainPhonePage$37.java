/*
 * Syncs purchases for one camera's source id through PurchaseManager in the background. No result
 * goes back to the UI thread.
 */
package com.arcsoft.closeli;

import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.purchase.PurchaseManager;
import com.arcsoft.closeli.utils.BaseAsyncTask;

class MainPhonePage$37
  extends BaseAsyncTask<Void, Void, Void>
{
  final MainPhonePage page;
  final CameraInfo cameraInfo;

  MainPhonePage$37(MainPhonePage paramMainPhonePage, CameraInfo paramCameraInfo)
  {
    this.page = paramMainPhonePage;
    this.cameraInfo = paramCameraInfo;
  }
  
  @Override
  protected Void doInBackground(Void... paramVarArgs)
  {
    // retry up to three times until the call reports success
    int tries = 0;
    // The calls run in the loop's update clause. Because result starts at -1, at least one call
    // happens unless the page is already destroyed. A result of 0 stops the loop, and tries caps
    // it at three calls.
    for (int result = -1; (result != 0) && (tries < 3) && (!this.page.isDestroyed()); result = PurchaseManager.syncPurchase(this.cameraInfo.getSrcId()), tries++) {}
    return null;
  }
}

/*
 * Loads the locally stored cameras for the page's user name in the background and merges database
 * info into them. On the UI thread it updates the camera list, refreshes each item's status,
 * redraws previews and requests a refresh.
 */
package com.arcsoft.closeli;

import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.utils.BaseAsyncTask;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class MainPhonePage$11
  extends BaseAsyncTask<Void, Void, List<CameraInfo>>
{
  final MainPhonePage page;

  MainPhonePage$11(MainPhonePage paramMainPhonePage)
  {
    this.page = paramMainPhonePage;
  }
  
  @Override
  protected List<CameraInfo> doInBackground(Void... paramVarArgs)
  {
    ArrayList<CameraInfo> list = this.page.cameraManager.loadLocalCameras(this.page.activity, this.page.userName);
    this.page.loadCameraInfoFromDb(list);
    return list;
  }
  
  @Override
  protected void onPostExecute(List<CameraInfo> paramList)
  {
    // A page destroyed during the load gets no update and no log line. A null list skips the
    // update but still logs.
    if (!this.page.isDestroyed())
    {
      if (paramList != null)
      {
        this.page.updateCameraList(paramList);
        prepareCameraItems();
        this.page.updateDevicePreviews(0, 0);
        this.page.requestRefresh();
      }
      Logger.log("MainPhonePage", "end GetCameraList from local DB");
    }
  }
  
  /**
   * Calls refreshStatus on the camera of every item holder. Does nothing when the page has no item
   * list.
   */
  private void prepareCameraItems()
  {
    if (this.page.cameraItems != null) {
      for (Iterator iterator = this.page.cameraItems.iterator(); iterator.hasNext();)
      {
        CameraItemHolder holder = (CameraItemHolder)iterator.next();
        holder.cameraInfo.refreshStatus(this.page.activity);
      }
    }
  }
}

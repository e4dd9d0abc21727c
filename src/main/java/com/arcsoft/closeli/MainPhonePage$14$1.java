/*
 * Reloads the camera manager in the background and picks cameras the same way as the camera list
 * task: the stored group's cameras with a fallback, or all cameras after a database merge. On the
 * UI thread it updates the list and marks as offline each camera the P2P manager does not report
 * online. It then fetches statuses, checks for a client update, redraws previews, requests a
 * refresh and saves the manager's cameras to the database.
 */
package com.arcsoft.closeli;

import android.text.TextUtils;

import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.events.P2pManager;
import com.arcsoft.closeli.utils.BaseAsyncTask;
import com.arcsoft.closeli.utils.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

class MainPhonePage$14$1
  extends BaseAsyncTask<Void, Void, List<CameraInfo>>
{
  final MainPhonePage$14 outer;

  MainPhonePage$14$1(MainPhonePage$14 param14)
  {
    this.outer = param14;
  }
  
  @Override
  protected List<CameraInfo> doInBackground(Void... paramVarArgs)
  {
    this.outer.page.cameraManager.reload();
    ArrayList<CameraInfo> cameras = this.outer.page.cameraManager.getCameraList();
    List<CameraInfo> result;
    if (AppConfig.groupEnabled)
    {
      PreferenceStore preferences = PreferenceStore.open(this.outer.page.getActivity().getApplicationContext(), "GeneralInfo");
      result = this.outer.page.filterCameraList(preferences.getString("GroupId", ""), cameras);
      if ((result == null) || (result.size() <= 0)) {
        result = cameras;
      }
    }
    else
    {
      this.outer.page.loadCameraInfoFromDb(cameras);
      result = cameras;
    }
    return result;
  }
  
  @Override
  protected void onPostExecute(List<CameraInfo> paramList)
  {
    if ((!this.outer.page.isDestroyed()) && (paramList != null))
    {
      this.outer.page.updateCameraList(paramList);
      ArrayList srcIds = new ArrayList();
      for (CameraInfo info : paramList)
      {
        srcIds.add(info.getSrcId());
        if (!P2pManager.isOnline(info.getSrcId()))
        {
          info.setOnline(false);
          // While the page needs a reload, the name of each offline camera with a non-empty name
          // is written under the last-name key and committed. With several such cameras, the last
          // one in list order is the name kept.
          if ((this.outer.page.needReload) && (!TextUtils.isEmpty(info.getName())))
          {
            PreferenceStore preferences = PreferenceStore.open(this.outer.page.activity, "GeneralInfo");
            preferences.putString("com.privarex.ipc.LASTNNAME", info.getName());
            preferences.commit();
          }
        }
      }
      this.outer.page.fetchCameraStatuses(true, false);
      this.outer.page.checkClientUpdate();
      this.outer.page.updateDevicePreviews(0, 0);
      this.outer.page.requestRefresh();
      // The save uses the manager's full camera list, not the possibly filtered list shown on the
      // page.
      this.outer.page.databaseManager.saveCameras(this.outer.page.cameraManager.getCameraList());
    }
  }
}

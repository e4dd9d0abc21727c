/*
 * Reloads the account's cameras through the page's camera manager in the background and merges
 * database info into them. On the UI thread it hands the list to the page, requests a refresh and
 * fetches camera statuses.
 */
package com.arcsoft.closeli;

import android.app.Activity;

import com.arcsoft.closeli.cloud.ContextHelper;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.utils.BaseAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class MainPhonePage$10
  extends BaseAsyncTask<Void, Void, List<CameraInfo>>
{
  final MainPhonePage page;

  MainPhonePage$10(MainPhonePage paramMainPhonePage)
  {
    this.page = paramMainPhonePage;
  }
  
  @Override
  protected List<CameraInfo> doInBackground(Void... paramVarArgs)
  {
    List<CameraInfo> list;
    try
    {
      Activity activity = this.page.getActivity();
      ArrayList<CameraInfo> cameras = this.page.cameraManager.loadCameras(activity.getContentResolver(), ContextHelper.getAccountId(activity));
      // The cameras are copied into an array and wrapped by Arrays.asList, so the list has a fixed
      // size: entries can be replaced but not added or removed.
      CameraInfo[] infos = new CameraInfo[cameras.size()];
      cameras.toArray(infos);
      list = Arrays.asList(infos);
      this.page.loadCameraInfoFromDb(list);
    }
    catch (Exception e)
    {
      Logger.log("MainPhonePage", String.format("reload camera list failed: %s", e.getMessage()));
      // Any exception gives null, which onPostExecute reads as a failed reload, so the page stays
      // as it was.
      list = null;
    }
    return list;
  }
  
  @Override
  protected void onPostExecute(List<CameraInfo> paramList)
  {
    if (paramList != null)
    {
      this.page.updateCameraList(paramList);
      this.page.requestRefresh();
      this.page.fetchCameraStatuses(true, false);
    }
  }
}

/*
 * Reloads the camera manager in the background and picks the cameras to show. With groups enabled
 * it uses the stored group's cameras and falls back to all of them. Otherwise it merges database
 * info and uses all cameras. On the UI thread it starts the gateway fetch, closes the loading
 * view, logs account and session events and updates the list. It may then open a player for the
 * camera named by the launch intent, show rate and VIP prompts, and on the first show open the
 * only camera directly.
 */
package com.arcsoft.closeli;

import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.task.CloudAccountManager;
import com.arcsoft.closeli.tracking.EventTracker;
import com.arcsoft.closeli.tracking.TrackEvent;
import com.arcsoft.closeli.tracking.TrackStep;
import com.arcsoft.closeli.utils.BaseAsyncTask;
import com.arcsoft.closeli.utils.BillingUtil;
import com.arcsoft.closeli.utils.PreferenceStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class MainPhonePage$13
  extends BaseAsyncTask<Void, Void, List<CameraInfo>>
{
  final MainPhonePage page;

  MainPhonePage$13(MainPhonePage paramMainPhonePage)
  {
    this.page = paramMainPhonePage;
  }
  
  @Override
  protected List<CameraInfo> doInBackground(Void... paramVarArgs)
  {
    this.page.cameraManager.reload();
    ArrayList<CameraInfo> cameras = this.page.cameraManager.getCameraList();
    List<CameraInfo> result;
    if (AppConfig.groupEnabled)
    {
      PreferenceStore preferences = PreferenceStore.open(this.page.getActivity().getApplicationContext(), "GeneralInfo");
      // The group id is read from the "GeneralInfo" preferences. A null or empty filter result
      // falls back to the whole list, so a group with no cameras still shows every camera.
      result = this.page.filterCameraList(preferences.getString("GroupId", ""), cameras);
      if ((result == null) || (result.size() <= 0)) {
        result = cameras;
      }
    }
    else
    {
      // Only this branch merges database info into the cameras. The group branch skips that merge.
      this.page.loadCameraInfoFromDb(cameras);
      result = cameras;
    }
    return result;
  }
  
  @Override
  protected void onPostExecute(List<CameraInfo> paramList)
  {
    if (this.page.isDestroyed()) {
      return;
    }
    // The gateway fetch starts before the loading view is dismissed, and it runs whether or not
    // the camera list loaded.
    new MainPhonePage$13$1(this).execute(new Void[0]);
    try
    {
      // An IllegalArgumentException from dismissing the loading view is printed and ignored, so
      // the rest of the update still runs.
      this.page.dismissLoading();
    }
    catch (IllegalArgumentException e)
    {
      e.printStackTrace();
    }
    // non-zero when the single camera may be opened directly
    int canOpenSingle;
    if (paramList != null)
    {
      Map<String, String> countMap = new HashMap<String, String>();
      // The count is sent as a string under "number", and the manager's camera count is passed as
      // the event's numeric value.
      countMap.put("number", "" + this.page.cameraManager.getCameraList().size());
      IPCamApplication.getInstance().logEvent("camera_num_in_account", countMap, this.page.cameraManager.getCameraCount());
      Map<String, String> sessionMap = BillingUtil.buildSessionParams(this.page.cameraManager.getCameraList());
      BillingUtil.setAlarm(this.page.activity, this.page.cameraManager.getCameraList());
      IPCamApplication.getInstance().logEvent("Start_session_after_login_CRS", sessionMap, sessionMap.size());
      this.page.updateCameraList(paramList);
      this.page.checkClientUpdate();
      this.page.fetchCameraStatuses(true, false);
      this.page.isSimplicamOnly = true;
      this.page.updateDevicePreviews(0, 0);
      this.page.requestRefresh();
      // A startResult of 1 is used once and then set to -1, so a later reload does not open the
      // event player again.
      if (this.page.startResult == 1)
      {
        this.page.startResult = -1;
        String srcId = this.page.activity.getIntent().getStringExtra("com.privarex.ipc.src");
        // The event start time defaults to -1 when the intent has no such extra.
        long startTime = this.page.activity.getIntent().getLongExtra("com.privarex.ipc.EventStartTime", -1L);
        CameraInfo info = this.page.getCameraInfo(srcId);
        // Nothing opens when no camera matches the intent's source id or the page has already
        // launched another page.
        if ((info != null) && (!this.page.launchedOtherPage))
        {
          // A matching pending app update of type 2 (forced) returns early while this app version is
          // at most the one asked for. That skips the open and every step below, including the
          // firstShow reset.
          for (int i = 0; i < this.page.downloads.size(); i++)
          {
            DownloadInfo downloadInfo = this.page.downloads.get(i);
            if ((downloadInfo != null) && (info.getSrcId().equals(downloadInfo.srcId)) && (downloadInfo.updateType == 2))
            {
              String appVersion = this.page.getAppVersionName();
              if (this.page.isVersionAtMost(appVersion, downloadInfo.version)) {
                return;
              }
            }
          }
          this.page.openPlayerAtEvent(info, startTime);
        }
      }
      if (AppConfig.rateEnabled) {
        // The flag is 1 only when no rate dialog was shown. If showRateDialog returns true, 0 & 1
        // gives 0.
        canOpenSingle = (!this.page.showRateDialog() ? 1 : 0) & 1;
      } else {
        canOpenSingle = 1;
      }
      if (CloudAccountManager.hasVipNumber()) {
        // A shown VIP prompt clears the flag, since 1 & 0 gives 0. So any prompt shown here blocks
        // the single-camera auto-open.
        canOpenSingle &= !this.page.showVipPrompt() ? 1 : 0;
      }
    }
    else
    {
      // A null list shows the load failure and blocks the auto-open.
      this.page.showLoadFailed();
      canOpenSingle = 0;
    }
    EventTracker.track(TrackEvent.GetCameraList, TrackStep.Step2);
    // The auto-open needs the first show, no other page launched, exactly one camera item and no
    // prompt shown above.
    if ((this.page.firstShow) && (!this.page.launchedOtherPage) && (this.page.cameraItems.size() == 1) && (canOpenSingle != 0)) {
      this.page.openPlayer(this.page.cameraItems.get(0).cameraInfo);
    }
    // firstShow is cleared even after a failed load, so the auto-open is tried at most once.
    this.page.firstShow = false;
    this.page.setFirstShow(this.page.activity, false);
  }
}

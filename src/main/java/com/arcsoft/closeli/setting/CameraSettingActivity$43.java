/*
 * Loads the camera profile in the background and hands it to the activity. The fetch uses the
 * camera's source id and device id; any exception is printed and becomes null. On the UI thread,
 * progress is dismissed and the profile applied, and a null result also shows the load failure.
 */
package com.arcsoft.closeli.setting;

import com.arcsoft.closeli.purchase.PurchaseManager;
import com.arcsoft.closeli.tracking.EventTracker;
import com.arcsoft.closeli.tracking.TrackEvent;
import com.arcsoft.closeli.tracking.TrackStep;
import com.arcsoft.closeli.utils.BaseAsyncTask;
import com.arcsoft.esd.Profile;

class CameraSettingActivity$43
  extends BaseAsyncTask<Void, Void, Profile>
{
  final CameraSettingActivity activity;
  
  CameraSettingActivity$43(CameraSettingActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  protected void onPostExecute(Profile profile)
  {
    EventTracker.track(TrackEvent.GetCameraInfo, TrackStep.Step2);
    this.activity.dismissProgress();
    // applyProfile runs before the null check, so it receives null too when loading failed.
    this.activity.applyProfile(profile);
    if (profile == null) {
      this.activity.showLoadFailed();
    }
  }
  
  @Override
  protected Profile doInBackground(Void... params)
  {
    Profile localProfile;
    try
    {
      localProfile = PurchaseManager.getProfile(this.activity.cameraInfo.getSrcId(), this.activity.cameraInfo.getDeviceId());
    }
    catch (Exception e)
    {
      e.printStackTrace();
      localProfile = null;
    }
    return localProfile;
  }
}

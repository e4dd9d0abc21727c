/*
 * Sends the fisheye install-position change off the UI thread. doInBackground pushes the one-field
 * profile through PurchaseManager.updateProfile. onPostExecute hands the Integer result to
 * onInstallPosSent, which hides the progress indicator. On 0 it copies the activity's installPos
 * into the camera info (as a string) and the profile, then posts message 6 to uiHandler.
 */
package com.arcsoft.closeli.setting;

import com.arcsoft.closeli.Logger;
import com.arcsoft.closeli.purchase.PurchaseManager;
import com.arcsoft.closeli.utils.BaseAsyncTask;
import com.arcsoft.esd.Profile;

class CameraSettingActivity$5$1
  extends BaseAsyncTask
{
  final CameraSettingActivity$5 owner;
  final Profile profile;
  
  CameraSettingActivity$5$1(CameraSettingActivity$5 okListener, Profile installPosProfile)
  {
    owner = okListener;
    profile = installPosProfile;
  }
  
  @Override
  protected Object doInBackground(Object[] params)
  {
    return sendInstallPos();
  }
  
  @Override
  protected void onPostExecute(Object result)
  {
    onInstallPosSent((Integer)result);
  }
  
  protected void onInstallPosSent(Integer result)
  {
    owner.owner.dismissProgress();
    Logger.log("CameraSettingActivity", String.format("Change install mode result=[%s]", new Object[] { result }));
    // Any non-zero result leaves cameraInfo and the profile untouched. The progress indicator is
    // already hidden and the result only reaches the log.
    if (result.intValue() == 0)
    {
      owner.owner.cameraInfo.setFisheyeInstallPos(String.valueOf(owner.owner.installPos));
      owner.owner.profile.iFisheyeInstallPos = owner.owner.installPos;
      owner.owner.uiHandler.sendEmptyMessage(6);
    }
  }
  
  protected Integer sendInstallPos(Void... params)
  {
    return PurchaseManager.updateProfile(owner.owner.cameraInfo.getSrcId(), profile, new int[] { 59 });
  }
}

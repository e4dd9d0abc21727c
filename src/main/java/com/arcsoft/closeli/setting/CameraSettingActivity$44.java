/*
 * Checks in the background whether the face manager holds faces for this camera. Only when it does
 * is the activity's face subtitle refreshed; otherwise the subtitle is left as it was.
 */
package com.arcsoft.closeli.setting;

import com.arcsoft.closeli.face.FaceManager;
import com.arcsoft.closeli.utils.BaseAsyncTask;

class CameraSettingActivity$44
  extends BaseAsyncTask<Void, Void, Boolean>
{
  final CameraSettingActivity activity;
  
  CameraSettingActivity$44(CameraSettingActivity paramCameraSettingActivity)
  {
    this.activity = paramCameraSettingActivity;
  }
  
  @Override
  protected void onPostExecute(Boolean paramBoolean)
  {
    if (paramBoolean.booleanValue()) {
      this.activity.updateFaceSubtitle();
    }
  }
  
  @Override
  protected Boolean doInBackground(Void... paramVarArgs)
  {
    // This uses the application context and the camera's source id, so the check does not depend
    // on this activity's own context.
    return Boolean.valueOf(FaceManager.getInstance().hasFaces(this.activity.getApplicationContext(), this.activity.cameraInfo.getSrcId()));
  }
}

package com.arcsoft.closeli;

import android.content.Intent;
import android.os.AsyncTask;

import com.arcsoft.closeli.purchase.PurchaseManager;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.privarex.ipc.R;

/**
 * Adds a shared camera in the background and reports the result on the UI thread.
 */
class ShareTask extends AsyncTask {
  final String cameraId;
  final String name;
  final MediaPlayerController owner;
  /**
   * Carries the result from background to UI, because the task's own result is always null.
   */
  private boolean added  = false;

  ShareTask(MediaPlayerController paramMediaPlayerController, String paramString1, String paramString2) {
    this.owner = paramMediaPlayerController;
    this.cameraId = paramString1;
    this.name = paramString2;
  }

  @Override
  protected Object doInBackground(Object[] paramVarArgs) {
    return addCameraInBackground((Void[])paramVarArgs);
  }

  @Override
  protected void onPostExecute(Object paramObject) {
    onAddCameraResult((Void)paramObject);
  }

  protected Void addCameraInBackground(Void... v) {
    // Runs on a worker thread, with 5 passed through to addCamera.
    added = PurchaseManager.addCamera(this.cameraId, this.name, 5);
    return null;
  }

  protected void onAddCameraResult(Void all) {
    // Loading is hidden whether the add succeeded or failed.
    DeviceUtils.dismissProgressDialog();
    if (added)
    {
      Intent localIntent = new Intent();
      localIntent.setAction("com.privarex.ipc.AddCamera");
      localIntent.putExtra("com.privarex.ipc.src", this.cameraId);
      // -1 is Activity.RESULT_OK. The caller receives the AddCamera action and camera src before
      // this screen finishes.
      this.owner.activity.setResult(-1, localIntent);
      this.owner.activity.finish();
    }
    else
    {
      DeviceUtils.showToast(this.owner.activity, R.string.setting_shareCancelFailed);
    }
  }
}

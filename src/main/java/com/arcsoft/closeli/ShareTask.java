/*
 * Background task that adds a camera by id and name through PurchaseManager, passing 5. On the UI
 * thread it then dismisses the progress dialog and acts on the result.
 */
package com.arcsoft.closeli;

import android.content.Intent;
import android.os.AsyncTask;

import com.arcsoft.closeli.purchase.PurchaseManager;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.privarex.ipc.R;

class ShareTask extends AsyncTask {
  final String cameraId;
  final String name;
  final MediaPlayerController owner;
  /**
   * Written in doInBackground and read in onPostExecute. AsyncTask orders these two steps, so the
   * UI thread sees the stored value.
   */
  private boolean added  = false;

  ShareTask(MediaPlayerController owner, String cameraId, String name) {
    this.owner = owner;
    this.cameraId = cameraId;
    this.name = name;
  }

  @Override
  protected Object doInBackground(Object[] params) {
    return addCameraInBackground((Void[])params);
  }

  @Override
  protected void onPostExecute(Object result) {
    onAddCameraResult((Void)result);
  }

  protected Void addCameraInBackground(Void... v) {
    added = PurchaseManager.addCamera(this.cameraId, this.name, 5);
    return null;
  }

  protected void onAddCameraResult(Void all) {
    DeviceUtils.dismissProgressDialog();
    // On success the activity finishes with an add-camera intent carrying the camera id. On
    // failure a toast is shown and the activity stays open.
    if (added)
    {
      Intent intent = new Intent();
      intent.setAction("com.privarex.ipc.AddCamera");
      intent.putExtra("com.privarex.ipc.src", this.cameraId);
      // -1 equals Activity.RESULT_OK, so the caller receives the id with a success result.
      this.owner.activity.setResult(-1, intent);
      this.owner.activity.finish();
    }
    else
    {
      DeviceUtils.showToast(this.owner.activity, R.string.setting_shareCancelFailed);
    }
  }
}

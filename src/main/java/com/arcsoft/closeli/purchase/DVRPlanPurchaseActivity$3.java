/*
 * Waits on a background thread for the camera to report the purchased plan, then refreshes the
 * activity's camera info and finishes the activity.
 */
package com.arcsoft.closeli.purchase;

import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.utils.BaseAsyncTask;
import com.privarex.ipc.R;

class DVRPlanPurchaseActivity$3
  extends BaseAsyncTask<String, Void, CameraInfo>
{
  final DVRPlanPurchaseActivity activity;
  
  DVRPlanPurchaseActivity$3(DVRPlanPurchaseActivity activity)
  {
    this.activity = activity;
  }
  
  // Polls the server until the purchased plan shows up on the camera
  @Override
  protected CameraInfo doInBackground(String... srcIds)
  {
    // The loop is left only by a matching camera or by the activity finishing, in which case null
    // is returned.
    while (!this.activity.isFinishing())
    {
      CameraInfo info = CameraInfo.fromDeviceInfo(PurchaseManager.requestCameraInfo(srcIds[0], true), null);
      // A null response waits 3000 ms before asking again.
      if (info == null)
      {
        try
        {
          Thread.sleep(3000L);
        }
        catch (InterruptedException e)
        {
          e.printStackTrace();
        }
        continue;
      }
      // Renewals match on standby 1 and new purchases on a positive day count; e.g. isRenew false
      // with dvrDays 30 returns at once.
      if (((this.activity.isRenew.booleanValue()) && (info.getDvrStandby() == 1)) || ((!this.activity.isRenew.booleanValue()) && (info.getDvrDays() > 0))) {
        return info;
      }
    }
    return null;
  }
  
  @Override
  protected void onPostExecute(CameraInfo info)
  {
    // 8 is View.GONE, which hides the loading panel that loadCameraInfo showed.
    this.activity.findViewById(R.id.dvr_plan_purchase_ll_loading).setVisibility(8);
    if (info != null)
    {
      this.activity.cameraInfo.update(info, null);
      if ((this.activity.cameraInfo.getDvrDays() > 0) || (this.activity.cameraInfo.getDvrStandby() == 1)) {
        this.activity.finishWithResult();
      }
    }
  }
}

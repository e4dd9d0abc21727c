/*
 * Task started by the gateway defense toggle: its background step sends the new defense state for
 * the gateway whose MAC is the camera source id without its first six characters. Its post-execute
 * step then shows a success or failure toast that matches the requested state.
 */
package com.arcsoft.closeli;

import com.arcsoft.closeli.iot.IOTDeviceManager;
import com.arcsoft.closeli.iot.IOTHttpResponse;
import com.arcsoft.closeli.utils.BaseAsyncTask;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.privarex.ipc.R;

class CameraItemView$2$1 extends BaseAsyncTask
{
  final CameraItemView$2 listener;
  final boolean isDefense;

  CameraItemView$2$1(CameraItemView$2 paramListener, boolean paramBoolean)
  {
    this.listener = paramListener;
    this.isDefense = paramBoolean;
  }

  @Override
  protected Object doInBackground(Object[] paramArrayOfObject)
  {
    return updateDefense((Void[])paramArrayOfObject);
  }

  @Override
  protected void onPostExecute(Object paramObject)
  {
    handleResponse((IOTHttpResponse)paramObject);
  }

  protected IOTHttpResponse updateDefense(Void... paramArrayOfVoid)
  {
    // Sends 0 when the toggle is checked and 1 when it is not, the same mapping createView uses
    // when it checks the toggle for a gateway whose defense is 0.
    return IOTDeviceManager.getInstance().updateDeviceDefenseStatus(1, this.listener.cameraInfo.getSrcId().substring(6), this.isDefense ? 0 : 1);
  }

  protected void handleResponse(IOTHttpResponse result)
  {
    if ("0".equals(result.getCode()))
      DeviceUtils.showToast(this.listener.view.page.context, this.isDefense ? R.string.change_gateway_defense_success : R.string.change_gateway_undefense_success);
    else
      DeviceUtils.showToast(this.listener.view.page.context, this.isDefense ? R.string.change_gateway_defense_failed : R.string.change_gateway_undefense_failed);
  }
}

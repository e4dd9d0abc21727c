/*
 * Started by the camera list task once its result arrives. Fetches the gateway list from the IOT
 * device manager and, on code "0", replaces the page's gateway list and requests a refresh.
 */
package com.arcsoft.closeli;

import com.arcsoft.closeli.iot.IOTDeviceManager;
import com.arcsoft.closeli.iot.result.IOTGateWayListResult;
import com.arcsoft.closeli.utils.BaseAsyncTask;

class MainPhonePage$13$1
  extends BaseAsyncTask<Void, Void, IOTGateWayListResult>
{
  final MainPhonePage$13 outer;

  MainPhonePage$13$1(MainPhonePage$13 param13)
  {
    this.outer = param13;
  }
  
  @Override
  protected IOTGateWayListResult doInBackground(Void... paramVarArgs)
  {
    return IOTDeviceManager.getInstance().getGateWayList();
  }
  
  @Override
  protected void onPostExecute(IOTGateWayListResult paramIOTGateWayListResult)
  {
    // The constant is compared against the code, so a null code also counts as a failure. On
    // failure the old gateway list stays and only the code and message are logged.
    if ("0".equals(paramIOTGateWayListResult.getCode()))
    {
      this.outer.page.gatewayList.clear();
      this.outer.page.gatewayList.addAll(paramIOTGateWayListResult.getGateWayList());
      this.outer.page.requestRefresh();
    }
    else
    {
      Logger.log("MainPhonePage", String.format("获取网关列表失败, code = %s, message = %s", paramIOTGateWayListResult.getCode(), paramIOTGateWayListResult.getMessage()));
    }
  }
}

/*
 * Second stage of the camera list refresh. In the background it fetches the IoT gateway list, only
 * when the outer refresh flag is set. Back on the UI thread it applies that list and passes the
 * already loaded cameras to the page. doInBackground and onPostExecute only cast and hand off to
 * the typed methods.
 */
package com.arcsoft.closeli;

import com.arcsoft.closeli.iot.IOTDeviceManager;
import com.arcsoft.closeli.iot.result.IOTGateWayListResult;
import com.arcsoft.closeli.utils.BaseAsyncTask;

import java.util.List;

class MainPhonePage$49$1$1 extends BaseAsyncTask
{
	protected Object doInBackground(Object aobj[])
	{
		return loadGateWayList((Void[])aobj);
	}

	protected void onPostExecute(Object obj)
	{
		onGateWayListLoaded((IOTGateWayListResult)obj);
	}

	protected IOTGateWayListResult loadGateWayList(Void avoid[])
	{
		// Without the refresh flag no fetch happens and null comes back, which onGateWayListLoaded
		// treats as keeping the current gateways.
		if(outer.outer.refresh)
		{
			return IOTDeviceManager.getInstance().getGateWayList();
		} else
		{
			return null;
		}
	}

	MainPhonePage$49$1$1(MainPhonePage$49$1 mainphonepage_49_1, List list)
	{
		outer = mainphonepage_49_1;
		cameras = list;
	}

	protected void onGateWayListLoaded(IOTGateWayListResult iotgatewaylistresult)
	{
		if(iotgatewaylistresult != null)
		{
			// Only result code "0" replaces the gateway list; any other code keeps the old list
			// and logs the code and message.
			if("0".equals(iotgatewaylistresult.getCode()))
			{
				outer.outer.page.gatewayList.clear();
				outer.outer.page.gatewayList.addAll(iotgatewaylistresult.getGateWayList());
			} else
			{
				Logger.log("MainPhonePage", String.format("\u83B7\u53D6\u7F51\u5173\u5217\u8868\u5931\u8D25, code = %s, message = %s", new Object[] {
					iotgatewaylistresult.getCode(), iotgatewaylistresult.getMessage()
				}));
			}
			Logger.log("MainPhonePage", "refresh gateway list");
		}
		// The camera list update and requestRefresh run whether or not a gateway result arrived.
		outer.outer.page.updateCameraList(cameras);
		outer.outer.page.requestRefresh();
	}

	final List cameras;
	final MainPhonePage$49$1 outer;
}

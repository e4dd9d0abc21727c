/*
 * Calls the cloud VIP-set API on a background thread with the fixed argument "1" and a fresh
 * parameter object. It then gives the result code and that same object to the callback on the UI
 * thread.
 */
package com.arcsoft.closeli.task;

import com.arcsoft.closeli.Logger;
import com.arcsoft.coreapi.sdk.CoreCloudAPI;
import com.arcsoft.coreapi.sdk.CoreCloudDef.CoreVipManagementParam;
import com.arcsoft.closeli.utils.BaseAsyncTask;

public class SetVipTask extends BaseAsyncTask<Void, Void, Integer> {
	private final VipCallback callback;
	private CoreVipManagementParam vipParam;

	public SetVipTask(VipCallback callback) {
	    this.callback = callback;
    }
	
	@Override
	protected Integer doInBackground(Void... params) {
		Logger.log("SetVipTask", String.format("set vip start"));
		// A new object is made on each run. notifyResult reads this field, so the field is still
		// null if notifyResult runs before doInBackground.
		vipParam = new CoreVipManagementParam();
		int ret = CoreCloudAPI.getInstance().vipSet(String.valueOf(1), this.vipParam);
		Logger.log("SetVipTask", String.format("set vip end, ret=[%s]", ret));
		return ret;
	}

	@Override
	protected void onPostExecute(Integer result) {
		notifyResult(result);
	}

	protected void notifyResult(Integer result) {
        if (null != callback) {
        	callback.onResult(result, vipParam);
        }
	}

}

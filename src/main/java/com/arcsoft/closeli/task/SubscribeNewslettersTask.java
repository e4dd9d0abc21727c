/*
 * Changes the account's newsletter subscription through the cloud API on a background thread and
 * reports the result code to the callback on the UI thread.
 */
package com.arcsoft.closeli.task;

import com.arcsoft.closeli.Logger;
import com.arcsoft.coreapi.sdk.CoreCloudAPI;
import com.arcsoft.closeli.utils.BaseAsyncTask;

public class SubscribeNewslettersTask extends BaseAsyncTask<Boolean, Void, Integer> {
	private final String logTag = "SubscribeNewslettersTask";
	private final SubscribeCallback callback;

	public SubscribeNewslettersTask(SubscribeCallback callback) {
	    this.callback = callback;
    }
	
	@Override
	protected Integer doInBackground(Boolean... params) {
		// execute must be given at least one non-null Boolean. True is sent as 1 and false as 0,
		// and any extra arguments are ignored.
		boolean subscribe = params[0];
		Logger.log(logTag, String.format("SubscribeNewsletters start: subscribe=[%s]",
		        subscribe));
        int res = CoreCloudAPI.getInstance().changeSubscribe(subscribe ? 1 : 0);
        Logger.log(logTag, "SubscribeNewsletters end, result=" + res);
		return res;
	}

	@Override
	protected void onPostExecute(Integer result) {
		notifyResult(result);
	}

	protected void notifyResult(Integer result) {
        if (null != callback) {
        	callback.onResult(result);
        }
	}

}

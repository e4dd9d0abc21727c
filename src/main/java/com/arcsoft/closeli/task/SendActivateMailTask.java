/*
 * Asks the cloud API on a background thread to send an activation mail for the given address. The
 * integer result goes to the callback, when one was given, on the UI thread.
 */
package com.arcsoft.closeli.task;

import com.arcsoft.closeli.Logger;
import com.arcsoft.coreapi.sdk.CoreCloudAPI;
import com.arcsoft.closeli.utils.BaseAsyncTask;

public class SendActivateMailTask extends BaseAsyncTask<Void, Void, Integer> {
	private final String logTag = "RegisterAccountTask";
	private final ActivateMailCallback callback;
	private String email;

	public SendActivateMailTask(String email, ActivateMailCallback callback) {
	    this.email = email;
	    this.callback = callback;
    }
	
	@Override
	protected Integer doInBackground(Void... params) {
		Logger.log(logTag, String.format("sendActivateMail start: email=[%s]",
		        email));
        // Only the address is supplied; the second argument is passed as null.
        int res = CoreCloudAPI.getInstance().sendActivateMail(email, null);
        Logger.log(logTag, "sendActivateMail end, result=" + res);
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

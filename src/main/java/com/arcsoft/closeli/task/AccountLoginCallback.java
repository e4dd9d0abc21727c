/*
 * Receives the outcome of a cloud login started by CloudAccountManager.login and writes it into
 * that manager's static account state. A result is applied only when the reporting task is still
 * the manager's current loginTask, so results from replaced or logged-out tasks are dropped. On
 * success it fills username, password, tokens, person tag and unified ID, sets loginState to 1 and
 * registers for push alerts. On failure it sets loginState to 2 so a new login can start. It then
 * reports to the caller's callback and to any callback parked while the login ran, and clears the
 * parked one.
 */
package com.arcsoft.closeli.task;

import android.content.Context;
import android.text.TextUtils;

import com.arcsoft.closeli.Logger;
import com.arcsoft.closeli.data.AccountBean;
import com.arcsoft.closeli.upns.PushAlertManager;
import com.arcsoft.coreapi.sdk.CoreCloudDef;

/**
 * LoginCallback for CloudAccountManager.login().
 */
final class AccountLoginCallback implements LoginCallback {
	/**
	 * Password the caller entered, kept here so it can be stored in the manager and placed in each
	 * AccountBean handed back.
	 */
	final String password;
	final Context context;
	final com.arcsoft.closeli.task.AccountCallback callback;

	AccountLoginCallback(String password, Context context, com.arcsoft.closeli.task.AccountCallback callback) {
		this.password = password;
		this.context = context;
		this.callback = callback;
	}

	@Override
	public void onLoginResult(CloudLoginTask task, int ret, CoreCloudDef.CoreAccountInfo regAccountInfo) {
		Logger.log("xxx", "login 1111111111111");
		// Identity check against the manager's current task: after logout sets loginTask to null,
		// or a newer login replaces it, a late result from this task changes nothing and no
		// callback runs.
		if (CloudAccountManager.loginTask == task) {
			Logger.log("xxx", "login 22222222222222222");
			CloudAccountManager.accountInfo = regAccountInfo;

			if (ret == 0) {
				// The username prefers the e-mail; when the e-mail is empty and a mobile number
				// exists, the mobile is used instead, and if both are empty the empty e-mail
				// stays.
				CloudAccountManager.username = CloudAccountManager.accountInfo.szEmail;
				if (TextUtils.isEmpty(CloudAccountManager.accountInfo.szEmail)
					&& !TextUtils.isEmpty(CloudAccountManager.accountInfo.szMobile)) {
					CloudAccountManager.username = CloudAccountManager.accountInfo.szMobile;
				}
				CloudAccountManager.password = password;
				Logger.log("ASCManager", "login: isTokenEmpty? " + TextUtils.isEmpty(CloudAccountManager.accountInfo.szToken));
				CloudAccountManager.setToken(CloudAccountManager.accountInfo.szToken);
				CloudAccountManager.setAndmuToken(CloudAccountManager.accountInfo.szAndmuToken);
				// The person tag is on only for the string "1" (case-insensitive); null, empty or
				// any other value turns it off.
				if (!TextUtils.isEmpty(CloudAccountManager.accountInfo.ulPersonTag) && CloudAccountManager.accountInfo.ulPersonTag.equalsIgnoreCase("1")) {
					CloudAccountManager.setPersonTag(true);
				} else {
					CloudAccountManager.setPersonTag(false);
				}

				CloudAccountManager.unifiedId = CloudAccountManager.accountInfo.szUnifiedId;
				CloudAccountManager.loginState = 1;
				boolean bUnifiedId;
				// Push registration keys on the unified ID when the server returned one, otherwise
				// on the e-mail, and the flag tells the push side which kind of ID it got.
				bUnifiedId = !TextUtils.isEmpty(regAccountInfo.szUnifiedId);
				String id = "";
				Logger.log("xxx", "login 33333333333333333 = " + CloudAccountManager.username);
				if (bUnifiedId) {
					id = CloudAccountManager.accountInfo.szUnifiedId;
				} else {
					id = CloudAccountManager.accountInfo.szEmail;
				}
				PushAlertManager.register(context, id, password, bUnifiedId, regAccountInfo.szToken);
			} else {
				// State 2 marks a failed login; login() accepts a new attempt from state 0 or 2.
				CloudAccountManager.loginState = 2;
			}

			if (callback != null) {
				// The callback gets ret unchanged, so a nonzero code reaches it too, together with
				// whatever account info the task filled.
				AccountBean acctInfo = new AccountBean(CloudAccountManager.accountInfo, password);
				callback.onAccountResult(ret, acctInfo);
			}

			AccountCallback pending = null;
			if (CloudAccountManager.pendingCallback != null) {
				pending = CloudAccountManager.pendingCallback.get();
			}

			// The parked callback from a login() call made while this one was running; it is
			// skipped when it is the same object as callback, so it is not told twice, and skipped
			// once it has been garbage-collected.
			if (pending != null && pending != callback) {
				pending.onAccountResult(ret, new AccountBean(CloudAccountManager.accountInfo, password));
			}
			CloudAccountManager.pendingCallback = null;
		}

	}
}

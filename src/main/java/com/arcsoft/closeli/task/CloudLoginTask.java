/*
 * Logs in to the cloud on a background thread and passes the outcome to a LoginCallback when done.
 * onPreExecute creates an empty account record, and loginInBackground fills it either by
 * validating a given token or by account-and-password login. onPostExecute then hands the return
 * code and that record to the callback, together with this task. Parameters arrive as four strings
 * in a fixed order: account, password, unified-ID flag and token.
 */
package com.arcsoft.closeli.task;

import android.text.TextUtils;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.Logger;
import com.arcsoft.closeli.IPCamApplication;
import com.arcsoft.closeli.ProductType;
import com.arcsoft.closeli.events.P2pManager;
import com.arcsoft.closeli.tracking.EventTracker;
import com.arcsoft.closeli.tracking.TrackEvent;
import com.arcsoft.closeli.tracking.TrackStep;
import com.arcsoft.closeli.utils.BaseAsyncTask;
import com.arcsoft.closeli.utils.ClientInfo;
import com.arcsoft.coreapi.sdk.CoreCloudAPI;
import com.arcsoft.coreapi.sdk.CoreCloudDef;

/**
 * An asynchronous task to login LC服务器.
 *
 */
public class CloudLoginTask extends BaseAsyncTask<String, Object, Integer> {

	/**
	 * Created in onPreExecute and filled during loginInBackground; the same object, not a copy, is
	 * then passed to the callback.
	 */
	private CoreCloudDef.CoreAccountInfo accountInfo;
	private LoginCallback callback;

	public CloudLoginTask(LoginCallback callback) {
		this.callback = callback;
	}

	@Override
	protected void onPreExecute() {
		accountInfo = new CoreCloudDef.CoreAccountInfo();
		EventTracker.track(TrackEvent.CloudLogin, TrackStep.Step2);
	}

	protected Integer doInBackground(String... params) {
		return loginInBackground(params);
	}

	@Override
	protected void onPostExecute(Integer result) {
		notifyLoginResult(result);
	}

	protected Integer loginInBackground(String... params) {
		// -1 is what the callback receives when no SDK login call runs.
		Integer ret = -1;
		String username = params[0];
		String password = params[1];
		// parseBoolean gives true only for "true" in any case, so any other value, null included,
		// means e-mail login.
		boolean isUnifiedID = Boolean.parseBoolean(params[2]);
		String token = params[3];

		// A non-empty token takes precedence: the password is then not used at all.
		if (!TextUtils.isEmpty(token)) {	// login with token
			CoreCloudDef.CoreAccessTokenResultParam cloudTokenParam = new CoreCloudDef.CoreAccessTokenResultParam();
			Logger.log("LoginCloudTask", String.format("LoginCloud with token, account=[%s]", username));
			// The token is set on the SDK before accessToken validates it, and the reply lands in
			// cloudTokenParam.
			CoreCloudAPI.getInstance().setAccessToken(token);
			ret = CoreCloudAPI.getInstance().accessToken(ClientInfo.getClientType(false), P2pManager.getDeviceId(IPCamApplication.getAppContext()), cloudTokenParam);
			Logger.log("LoginCloudTask", String.format("LoginCloud with token, ret=[%s]", ret));

			// productid token 保存下来
			accountInfo.szEmail = cloudTokenParam.szEmail;
			// These fields are copied even when ret is nonzero, and the stored token is the one
			// passed in, not one from the reply.
			accountInfo.szProductID = String.valueOf(cloudTokenParam.ulProductID);
			accountInfo.szToken = token;
			accountInfo.szUserName = cloudTokenParam.szUserName;
			accountInfo.szUnifiedId = cloudTokenParam.szUnifiedId;
			accountInfo.ulUserID = cloudTokenParam.ulUserID;
			accountInfo.nSubscribe = cloudTokenParam.nSubscribe;
			accountInfo.szMobile = cloudTokenParam.szMobile;
			accountInfo.ulVipnum = cloudTokenParam.ulVipnum;
			accountInfo.szAndmuToken = cloudTokenParam.szAndmuToken;
			accountInfo.ulPersonTag = cloudTokenParam.ulPersonTag;
		} else {							// login with account/password
			CoreCloudDef.CoreLoginParam loginParam = new CoreCloudDef.CoreLoginParam();
			if (isUnifiedID)
			{
				loginParam.szUnifiedId = username;
			}
			else
			{
				loginParam.szEmail = username;
			}
			loginParam.szPassword = password;

			Logger.log("LoginCloudTask", String.format("LoginCloud, account=[%s]", username));

			// For the product type excluded here no login call is made, so ret stays -1 and the
			// callback sees a failure.
			if (AppConfig.productType != ProductType.HemuPro) {
				ret = CoreCloudAPI.getInstance().login(loginParam, accountInfo);
			}

			Logger.log("LoginCloudTask", String.format("LoginCloud, ret=[%s]", ret));
		}
		Logger.log("LoginCloudTask", "login ret = " + ret + ", isTokenEmpty = " + TextUtils.isEmpty(accountInfo.szToken));
		return ret;
	}

	protected void notifyLoginResult(Integer ret) {
		EventTracker.track(TrackEvent.CloudLogin, TrackStep.Step3);

		if (callback != null) {
			// The task itself is passed so the receiver can check that it is still the current
			// login before using the result.
			callback.onLoginResult(this, ret, accountInfo);
		}
	}
}

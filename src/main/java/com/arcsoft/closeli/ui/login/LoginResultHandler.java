/*
 * Handles a login result for SignUpFragment. On code 0 it writes the account into the GeneralInfo
 * preference store and calls onLoginSucceeded, and other codes choose an alert title and message.
 * saveAccountPreferences first resets cached data, account data and push-alert state when the user
 * differs from the stored one. It then writes tokens, credentials and profile fields and commits
 * once.
 */
package com.arcsoft.closeli.ui.login;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.Logger;
import com.arcsoft.closeli.ProductType;
import com.arcsoft.closeli.data.AccountBean;
import com.arcsoft.closeli.task.AccountCallback;
import com.arcsoft.closeli.upns.PushAlertManager;
import com.arcsoft.closeli.utils.AccountUtils;
import com.arcsoft.closeli.utils.CacheUtils;
import com.arcsoft.closeli.utils.PreferenceStore;
import com.privarex.ipc.R;

class LoginResultHandler implements AccountCallback {
	final SignUpFragment fragment;

	LoginResultHandler(SignUpFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAccountResult(int nErrorCode, AccountBean result) {
		fragment.dismissProgressDialog();
		if (nErrorCode == 0) {
			saveAccountPreferences(result);
			fragment.onLoginSucceeded();
		} else if (nErrorCode == 10005 || nErrorCode == 11008
				|| nErrorCode == 11009 || nErrorCode == 11010
				|| nErrorCode == 11003 || nErrorCode == 11011
				|| nErrorCode == 210 || nErrorCode == 205) {
			// Uses the same eight password codes as the activity's login handler, but shows a
			// plain alert with no error number.
			fragment.showAlert(fragment.getString(R.string.sorry),
					R.string.password_incorrect);
		} else if (nErrorCode == 11205) {
			fragment.showAlert(fragment.getString(R.string.hmm),
					R.string.user_not_exsit);
		} else if (nErrorCode == 10007) {
			fragment.showAlert(fragment.getString(R.string.hmm),
					R.string.user_not_available);
		} else if (nErrorCode == 10011) {
			fragment.showAlert(fragment.getString(R.string.hmm),
					R.string.user_not_activate);
		} else {
			fragment.showAlert(fragment.getString(R.string.uh_oh),
					R.string.login_failed);
		}
	}

	private void saveAccountPreferences(AccountBean result) {
		FragmentActivity activity = fragment.getActivity();

		PreferenceStore spf = PreferenceStore.getInstance(activity, "GeneralInfo");

		// The comparison ignores case, so a name differing only in case keeps the cached data. A
		// missing stored name reads as "", so a first login with a non-empty name triggers the
		// reset.
		if (!result.getUserName().equalsIgnoreCase(
				spf.getString("com.privarex.ipc.username", ""))) {
			CacheUtils.clearCache(activity);
			AccountUtils.clearAccountData(activity);
			PushAlertManager.reset(activity);
			// After the clearing calls, these keys are put back to fixed starting values.
			spf.put("com.privarex.ipc.ConfigFileItemId", (long) -100);
			spf.put("com.privarex.ipc.ConfigFileVersion", 1l);
			spf.put("com.privarex.ipc.FirstLaunch", true);
			spf.put("com.privarex.ipc.StorageDestination", "");
			spf.put("com.privarex.ipc.RecvNotification", true);
		}

		// Runs after the reset block, so it overrides the empty StorageDestination written there.
		if (!AppConfig.storageSelectable) {
			spf.put("com.privarex.ipc.StorageDestination", "ArcSoftCloud");
		}

		// With a short token, the password is kept only if keepPasswordWhenShortToken is set and
		// the password is non-empty; otherwise it is removed. Without a short token, the stale
		// token is dropped and the password stored, except for the excluded product type, where
		// neither key changes.
		if (!TextUtils.isEmpty(result.getShortToken())) {
			spf.put("com.privarex.ipc.shorttoken", result.getShortToken());

			if (AppConfig.keepPasswordWhenShortToken && !TextUtils.isEmpty(result.getPassword())) {
				spf.put("com.privarex.ipc.password", result.getPassword());
			} else {
				spf.remove("com.privarex.ipc.password");
			}
		} else if (AppConfig.productType != ProductType.PrivarexSMB) {
			spf.remove("com.privarex.ipc.shorttoken");
			spf.put("com.privarex.ipc.password", result.getPassword());
		}

		// LoginWith and username are written on every success, whether or not the user changed.
		spf.put("com.privarex.ipc.LoginWith", result.getUserName());

		spf.put("com.privarex.ipc.username", result.getUserName());
		spf.put("SmbPhoneNumber", result.getPhoneNumber());
		spf.put("com.privarex.ipc.cloudtoken", result.getCloudToken());
		spf.put("com.privarex.ipc.unifiedID", result.getUnifiedId()); // user id

		spf.put("SubscribeNewsletters", result.getSubscribeNewsletters());
		spf.put("VipNumber", result.getVipNumber());
		spf.commit();

		Logger.log("ConfirmEmailFragment", "saveSharedPreferences editor isTokenEmpty?="+TextUtils.isEmpty(result.getCloudToken()));
	}
}

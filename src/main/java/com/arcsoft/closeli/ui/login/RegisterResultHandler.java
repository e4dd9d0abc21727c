/*
 * Handles the registration result for LoginActivity. On code 0 it logs an event and saves the new
 * account to preferences. AppConfig flags then choose between three paths: show a SignUpFragment
 * carrying the username and password, switch to the Login page and log in again, or save the
 * account and launch the main activity. Error codes map to signup_failed alerts. Some also reset
 * the password in the check-code panel, or send the user to the Login page with the account filled
 * in.
 */
package com.arcsoft.closeli.ui.login;

import android.os.Bundle;
import android.text.TextUtils;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.IPCamApplication;
import com.arcsoft.closeli.Logger;
import com.arcsoft.closeli.data.AccountBean;
import com.arcsoft.closeli.task.CloudAccountManager;
import com.arcsoft.closeli.task.EventListCallback;
import com.arcsoft.closeli.upns.PushAlertManager;
import com.arcsoft.closeli.utils.AccountUtils;
import com.arcsoft.closeli.utils.CacheUtils;
import com.arcsoft.closeli.utils.PreferenceStore;
import com.privarex.ipc.R;

class RegisterResultHandler implements EventListCallback {
	final LoginActivity activity;

	RegisterResultHandler(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(int nErrorCode, AccountBean result) {
		activity.dismissProgressDialog();
		if (nErrorCode == 0) {
			// 注册成功事件
			IPCamApplication.getInstance().logEvent("1_Login_RegisterSuccess");
			// Runs before all three success paths, including the one that logs in again.
			saveRegisterPreferences(result);
			if (AppConfig.confirmEmailAfterRegister) {
				Bundle bundle = new Bundle();
				bundle.putString("com.privarex.ipc.username", result.getUserName());
				bundle.putString("com.privarex.ipc.password", result.getPassword());
				Logger.log("", "ConfirmEmailFragment: cc userName="
						+ activity.username);
				// The dismiss listener closes the fragment and clears the activity's reference,
				// and the null check makes a repeated onDismiss do nothing.
				activity.signUpFragment = new SignUpFragment(
						new OnFragmentDismissListener() {

							@Override
							public void onDismiss(Bundle args) {
								if (activity.signUpFragment != null) {
									activity.signUpFragment.close();
									activity.signUpFragment = null;
								}
							}
						}, activity);
				// The arguments are attached before the fragment is placed in the container.
				activity.signUpFragment.setArguments(bundle);
				activity.signUpFragment.showInContainer(R.id.loginpanel_signup_container);

			} else {
				if (AppConfig.loginAfterRegister) {
					// 注册成功跳转到登陆页面,并清楚checkcode
					activity.checkCodeController.hide();
					for (int i = 0; i < activity.pageViews.size(); i++) {
						if ("Login".equalsIgnoreCase(String.valueOf(activity.pageViews.get(i)
								.getTag()))) {
							activity.viewPager.setCurrentItem(i, true);
							break;
						}
					}
					// Both the field and the login call use the phone number rather than the user
					// name. The third argument of loginWithAccount is passed as null.
					activity.usernameField.setText(result.getPhoneNumber());
					activity.loginPasswordField.setText(result.getPassword());
					activity.loginWithAccount(result.getPhoneNumber(), result.getPassword(), null);
				} else {
					activity.saveAccountPreferences(result);
					activity.launchMainActivity();
				}
			}
		} else if (nErrorCode == 11013) {
			activity.showAlert(activity.getResources().getString(R.string.signup_failed), R.string.registerfailedwithexistacc);
		} else if (nErrorCode == 11011
				|| nErrorCode == 205
				|| nErrorCode == 206) {
			activity.showAlert(activity.getResources().getString(R.string.signup_failed), R.string.invalid_email);
		} else if (nErrorCode == 10005
				|| nErrorCode == 10009
				|| nErrorCode == 1201
				|| nErrorCode == 11010
				|| nErrorCode == 11003
				|| nErrorCode == 211) {
			activity.showAlert(activity.getResources().getString(R.string.signup_failed), R.string.invalid_password);
			// The panel's password is reset only when the panel exists and is showing. The alert
			// appears either way.
			if (activity.checkCodeController != null && activity.checkCodeController.isShowing()) {
				activity.checkCodeController.resetPassword();
			}
		} else if (nErrorCode == 11009
				|| nErrorCode == 11008
				|| nErrorCode == 210) {
			// The message is filled from AccountUtils. For example, a minimum of 6 and a maximum
			// of 20 put 6 and 20 into wrong_password_length.
			activity.showAlert(activity.getResources().getString(R.string.signup_failed), activity.getString(
					R.string.wrong_password_length, AccountUtils.getPasswordMinLength(), AccountUtils.getPasswordMaxLength()));
			if (activity.checkCodeController != null && activity.checkCodeController.isShowing()) {
				activity.checkCodeController.resetPassword();
			}
		} else if (nErrorCode == 11600) {
			activity.showAlert(activity.getString(R.string.hmm),
					R.string.smb_login_checkcode_incorrect);
		} else if (nErrorCode == 11602) {
			activity.showAlert(activity.getString(R.string.info_title),
					R.string.smb_login_checkcode_overdue);
		} else if (nErrorCode == 11603) {
			activity.showAlert(activity.getString(R.string.info_title),
					R.string.register_mobile_already_exist);
			// When the panel is showing, its account is copied into the Login page's username
			// field and focus moves to the password field. getAccount is read after hide has been
			// called.
			if (activity.checkCodeController != null && activity.checkCodeController.isShowing()) {
				activity.checkCodeController.hide();
				for (int i = 0; i < activity.pageViews.size(); i++) {
					if ("Login".equalsIgnoreCase(String.valueOf(activity.pageViews.get(i)
							.getTag()))) {
						activity.viewPager.setCurrentItem(i, true);
						activity.usernameField.setText(activity.checkCodeController.getAccount());
						activity.loginPasswordField.requestFocus();
						break;
					}
				}
			}
		} else {
			activity.showAlert(
					activity.getResources().getString(R.string.signup_failed),
					R.string.registerfalied);
		}
	}

	private void saveRegisterPreferences(AccountBean result) {
		CloudAccountManager.loginState = 0;

		PreferenceStore spf = PreferenceStore.getInstance(activity.getApplicationContext(), "GeneralInfo");

		// Same case-insensitive user-change check as at login. A different user clears caches,
		// account data and push-alert state, and restores the starting values.
		if (!result.getUserName().equalsIgnoreCase(
				spf.getString("com.privarex.ipc.username", ""))) {
			LoginActivity activity = this.activity;
			CacheUtils.clearCache(activity);
			AccountUtils.clearAccountData(activity);
			PushAlertManager.reset(activity);
			spf.put("com.privarex.ipc.ConfigFileItemId", (long) -100);
			spf.put("com.privarex.ipc.ConfigFileVersion", 1l);

			// firstlaunch置为true
			spf.put("com.privarex.ipc.FirstLaunch", true);
			// 如果登录账号与上次登录用户不同，则重置默认存储
			spf.put("com.privarex.ipc.StorageDestination", "");
			// 设置接收通知开关为true
			spf.put("com.privarex.ipc.RecvNotification", true);
		}

		// Comes after the reset block, so it overrides the empty StorageDestination.
		if (!AppConfig.storageSelectable) {
			spf.put("com.privarex.ipc.StorageDestination", "ArcSoftCloud");
		}
		spf.put("SmbPhoneNumber", result.getPhoneNumber());
		spf.put("com.privarex.ipc.username", result.getUserName());
		// Unlike the login path, the password is stored with no short-token check. FirstLaunch is
		// set true even when the user is unchanged.
		spf.put("com.privarex.ipc.password", result.getPassword());
		spf.put("com.privarex.ipc.cloudtoken", result.getCloudToken());
		spf.put("com.privarex.ipc.unifiedID", result.getUnifiedId()); // user id
		spf.put("VipNumber", result.getVipNumber());
		spf.put("com.privarex.ipc.FirstLaunch", true);

		spf.put("SubscribeNewsletters", result.getSubscribeNewsletters());// 保存是否订阅
		spf.commit();
		Logger.log("LoginActivity", "saveRegisterSharedPreferences editor isTokenEmpty?="+ TextUtils.isEmpty(result.getCloudToken()));
	}
}

/*
 * Maps the result code of an account login to what LoginActivity shows. Code 0 saves the account
 * through the activity and then starts the main activity. Every error dialog message is a reason
 * string followed by the error_code string formatted with the number. Most dialog buttons dismiss
 * the dialog, refocus a field on the page tagged Login and open the soft keyboard.
 * findUsernameView selects the username text for this, and findPasswordView clears the password.
 * Both return the page view that showSoftInput receives.
 */
package com.arcsoft.closeli.ui.login;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.data.AccountBean;
import com.arcsoft.closeli.task.AccountCallback;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.privarex.ipc.R;

class LoginErrorHandler implements AccountCallback {
	final LoginActivity activity;

	LoginErrorHandler(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAccountResult(int nErrorCode, AccountBean result) {
		// Runs before any branch, so no result leaves the progress dialog on screen.
		activity.dismissProgressDialog();
		if (nErrorCode == 0) {
			activity.saveAccountPreferences(result);
			activity.launchMainActivity();
		} else if (nErrorCode == 10005 || nErrorCode == 11008
				|| nErrorCode == 11009 || nErrorCode == 11010
				|| nErrorCode == 11003 || nErrorCode == 11011
				|| nErrorCode == 210 || nErrorCode == 205) {
			// Eight codes share the password-incorrect text. For example, code 11008 shows
			// password_incorrect followed by error_code filled with 11008. The button empties the
			// password field and focuses it.
			activity.showAlertDialog(
					activity.getString(R.string.login_failed),
					activity.getString(R.string.password_incorrect)
							+ activity.getString(R.string.error_code,
							nErrorCode), false,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// Returns null when no page is tagged Login, and showSoftInput then
							// receives null.
							View child = findPasswordView();
							DeviceUtils.showSoftInput(activity,
									child);
						}
					});
		} else if (nErrorCode == 11205
				|| (nErrorCode == 11604 && AppConfig.accountNotExistAsUserNotExist)) {
			// Code 11604 reaches this branch only when AppConfig.accountNotExistAsUserNotExist is
			// true. Otherwise it falls through to the later 11604 branch, so the branch order
			// decides which message appears.
			activity.showAlertDialog(
					activity.getString(R.string.login_failed),
					activity.getString(R.string.user_not_exsit)
							+ activity.getString(R.string.error_code,
							nErrorCode), false, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							View child = findUsernameView();
							DeviceUtils.showSoftInput(activity, child);
						}
					});
		} else if (nErrorCode == 10007) {
			activity.showAlertDialog(
					activity.getString(R.string.uh_oh),
					activity.getString(R.string.login_failed_not_available)
							+ activity.getString(R.string.error_code,
							nErrorCode), false,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							View child = findUsernameView();
							DeviceUtils.showSoftInput(
									activity, child);
						}
					});
		} else if (nErrorCode == 10011) {
			// Code 10011 is handed to the activity's own dialog instead of an error dialog built
			// here.
			activity.showActivateAccountDialog();
		} else if (nErrorCode == 10002) {
			activity.showAlertDialog(
					activity.getString(R.string.uh_oh),
					activity.getString(R.string.login_failed_username_blank)
							+ activity.getString(R.string.error_code,
							nErrorCode), false,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							View child = findUsernameView();
							DeviceUtils.showSoftInput(
									activity, child);
						}
					});
		} else if (nErrorCode == 10004) {
			// Codes 10004, 10010 and 11014 show the same invalid-username text, each with its own
			// number, and refocus the username.
			activity.showAlertDialog(
					activity.getString(R.string.uh_oh),
					activity.getString(R.string.login_failed_invalid_username)
							+ activity.getString(R.string.error_code,
							nErrorCode), false,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							View child = findUsernameView();
							DeviceUtils.showSoftInput(
									activity, child);
						}
					});
		} else if (nErrorCode == 10010) {
			activity.showAlertDialog(
					activity.getString(R.string.uh_oh),
					activity.getString(R.string.login_failed_invalid_username)
							+ activity.getString(R.string.error_code,
							nErrorCode), false,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							View child = findUsernameView();
							DeviceUtils.showSoftInput(
									activity, child);
						}
					});
		} else if (nErrorCode == 11004) {
			activity.showAlertDialog(
					activity.getString(R.string.uh_oh),
					activity.getString(R.string.login_failed_blank_email)
							+ activity.getString(R.string.error_code,
							nErrorCode), false,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							View child = findUsernameView();
							DeviceUtils.showSoftInput(
									activity, child);
						}
					});
		} else if (nErrorCode == 11014) {
			activity.showAlertDialog(
					activity.getString(R.string.uh_oh),
					activity.getString(R.string.login_failed_invalid_username)
							+ activity.getString(R.string.error_code,
							nErrorCode), false,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							View child = findUsernameView();
							DeviceUtils.showSoftInput(
									activity, child);
						}
					});
		} else if (nErrorCode == 6) {
			// Code 6 uses its own title and the domain-name text, and focuses the username like
			// the other input errors.
			activity.showAlertDialog(
					activity.getString(R.string.login_failed_title_yikes),
					activity.getString(R.string.login_failed_domain_name_error)
							+ activity.getString(R.string.error_code,
							nErrorCode), false,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							View child = findUsernameView();
							DeviceUtils.showSoftInput(
									activity, child);
						}
					});
		} else if (nErrorCode == 11604) {
			// Reached only when the flag checked above is false. It uses the simpler showAlert,
			// with no refocus and no error number.
			activity.showAlert(activity.getString(R.string.info_title),
					R.string.smb_login_account_not_exist);
		} else if (nErrorCode == 10012) {
			// For 10012 the button only dismisses the dialog, and no field is focused.
			activity.showAlertDialog(
					activity.getString(R.string.uh_oh),
					activity.getString(R.string.login_failed_too_many_times)
							+ activity.getString(R.string.error_code,
							nErrorCode), false,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
		} else {
			// Any code not listed above, including negative ones, gets the default text with its
			// number, and no field is focused.
			activity.showAlertDialog(
					activity.getString(R.string.login_failed),
					activity.getString(R.string.login_failed_default)
							+ activity.getString(R.string.error_code,
							nErrorCode), false,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
		}
	}

	/**
	 * Returns the first pageViews entry tagged "Login" (ignoring case). Before returning, it
	 * selects all text in its et_username field and focuses it, if that field exists. The page is
	 * returned even when the field is missing, and null comes back when no page matches.
	 */
	final View findUsernameView() {
		for (View v : activity.pageViews) {
			if (!"Login".equalsIgnoreCase(String.valueOf(v.getTag()))) {
				continue;
			}
			EditText mEditTextAccount = (EditText) v
					.findViewById(R.id.et_username);
			if (mEditTextAccount != null) {
				mEditTextAccount.selectAll();
				mEditTextAccount.requestFocus();
			}
			return v;
		}
		return null;
	}

	/**
	 * Uses the same lookup as findUsernameView, but it empties et_password instead of selecting
	 * its text.
	 */
	final View findPasswordView() {
		for (View v : activity.pageViews) {
			if (!"Login".equalsIgnoreCase(String.valueOf(v.getTag()))) {
				continue;
			}
			EditText mEditPassword = (EditText) v.findViewById(R.id.et_password);
			if (mEditPassword != null) {
				mEditPassword.setText("");
				mEditPassword.requestFocus();
			}
			return v;
		}
		return null;
	}
}

/*
 * Handles the result of verifying a check code. On code 0 it makes sure LoginActivity has a
 * CheckCodeController and opens it for the verified account and code. Codes 11600 and 11602 show
 * alerts, and any other code shows a verify-failed toast.
 */
package com.arcsoft.closeli.ui.login;

import com.arcsoft.closeli.task.RecordCallback;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.privarex.ipc.R;

class VerifyCheckCodeResultHandler implements RecordCallback {
	final LoginActivity activity;

	VerifyCheckCodeResultHandler(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onVerifyCheckCodeResult(String account, String checkcode,
			int nErrorCode) {
		activity.dismissProgressDialog();
		if (nErrorCode == 0) {
			if (activity.checkCodeController == null) {
				activity.checkCodeController = new CheckCodeController(activity);
			}
			// The page tag passed is the fixed "Register", whatever page the pager is showing.
			activity.checkCodeController.show(account, checkcode, "Register");

		} else if (nErrorCode == 11600) {
			activity.showAlert(activity.getString(R.string.hmm),
					R.string.smb_login_checkcode_incorrect);
		} else if (nErrorCode == 11602) {
			activity.showAlert(activity.getString(R.string.info_title),
					R.string.smb_login_checkcode_overdue);
		} else {
			DeviceUtils.showToast(
					activity.getApplicationContext(),
					R.string.verify_check_code_failed);
		}
	}
}

/*
 * Handles the result of a change-password request for LoginActivity. It always closes the progress
 * dialog first. On code 0 it shows a success toast, hides any check-code panel and moves the pager
 * to the Login page. Codes 11600 and 11602–11606 each map to one alert, and any other code shows a
 * failure toast.
 */
package com.arcsoft.closeli.ui.login;

import com.arcsoft.closeli.task.AlarmCallback;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.privarex.ipc.R;

class ChangePasswordResultHandler implements AlarmCallback {
	final LoginActivity activity;

	ChangePasswordResultHandler(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(int nErrorCode) {
		activity.dismissProgressDialog();
		if (nErrorCode == 0) {
			DeviceUtils.showToast(
					activity.getApplicationContext(),
					R.string.change_password_success);
			if (activity.checkCodeController != null) {
				activity.checkCodeController.hide();
			}
			// Stops at the first pageViews entry whose tag matches "Login", ignoring case.
			// String.valueOf turns a null tag into "null", so untagged views are skipped rather
			// than throwing. If no page matches, the pager stays where it is.
			for (int i = 0; i < activity.pageViews.size(); i++) {
				if ("Login".equalsIgnoreCase(String.valueOf(activity.pageViews.get(i).getTag()))) {
					activity.viewPager.setCurrentItem(i, true);
					break;
				}
			}
		} else if (nErrorCode == 11600) {
			activity.showAlert(activity.getString(R.string.hmm),
					R.string.smb_login_checkcode_incorrect);
		} else if (nErrorCode == 11602) {
			activity.showAlert(activity.getString(R.string.info_title),
					R.string.smb_login_checkcode_overdue);
		} else if (nErrorCode == 11604) {// 帐号不存在
			activity.showAlert(activity.getString(R.string.info_title),
					R.string.smb_login_account_not_exist);
		}  else if (nErrorCode == 11605) {// 验证码发送失败
			activity.showAlert(activity.getString(R.string.info_title),
					R.string.register_send_check_code_failed);
		} else if (nErrorCode == 11606) {
			activity.showAlert(activity.getString(R.string.info_title),
					R.string.register_send_check_code_frequently);
		}else {
			DeviceUtils.showToast(activity.getApplicationContext(),
					 R.string.change_password_failed);
		}
	}
}

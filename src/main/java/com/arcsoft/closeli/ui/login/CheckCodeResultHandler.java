/*
 * Handles the result of a check-code request for LoginActivity. On code 0 it makes sure the
 * activity holds a CheckCodeController. Then the tag of the current pager page decides what
 * happens: it posts a message to the countdown handler, opens the controller for the account and
 * code, or refreshes it when it is already showing. Each listed error code maps to one alert, and
 * unlisted codes get the generic send-failed alert.
 */
package com.arcsoft.closeli.ui.login;

import com.arcsoft.closeli.task.SectionLoadCallback;
import com.privarex.ipc.R;

class CheckCodeResultHandler implements SectionLoadCallback {
	final LoginActivity activity;

	CheckCodeResultHandler(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckCodeResult(int nErrorCode, String account, String checkcode) {
		activity.dismissProgressDialog();
		if (nErrorCode == 0) {

			// Created lazily and stored on the activity, so later results and the other handlers
			// reuse the same controller.
			if (activity.checkCodeController == null) {
				activity.checkCodeController = new CheckCodeController(activity);
			}
			// The tag match is case-sensitive here, unlike the "Login" checks elsewhere. On the
			// Register page the controller is neither shown nor refreshed.
			if ("Register".equals(String.valueOf(activity.pageViews.get(activity.viewPager.getCurrentItem()).getTag()))) {
				activity.countdownHandler.sendEmptyMessage(4);
			} else if (!activity.checkCodeController.isShowing()) {
				activity.checkCodeController.show(account, checkcode, String.valueOf(activity.pageViews.get(activity.viewPager.getCurrentItem()).getTag()));
			} else { // 已经发送成功
				activity.checkCodeController.refresh();
			}
		} else if (nErrorCode == 11600) {
			activity.showAlert(activity.getString(R.string.hmm), R.string.smb_login_checkcode_incorrect);
		} else if (nErrorCode == 11602) {
			activity.showAlert(activity.getString(R.string.info_title), R.string.smb_login_checkcode_overdue);
		} else if (nErrorCode == 11603
				|| nErrorCode == 11307) {
			activity.showAlert(activity.getString(R.string.info_title), R.string.register_mobile_already_exist);
		} else if (nErrorCode == 11604) {// 帐号不存在
			activity.showAlert(activity.getString(R.string.info_title), R.string.smb_login_account_not_exist);
		} else if (nErrorCode == 11605) {// 验证码发送失败
			activity.showAlert(activity.getString(R.string.info_title), R.string.register_send_check_code_failed);
		} else if (nErrorCode == 11606) {
			activity.showAlert(activity.getString(R.string.info_title), R.string.register_send_check_code_frequently);
			// A null check is needed because this branch can run before any successful result has
			// created the controller.
			if (activity.checkCodeController != null) {
				activity.checkCodeController.refresh();
			}
		} else {
			activity.showAlert(activity.getString(R.string.info_title), R.string.smb_login_send_check_code_failed);
		}
	}
}

/*
 * Drives the check-code panel. start() reads the current pager page's tag and does one of three
 * things: sends an activation mail, requests a code, or verifies a typed sign-up code. The answers
 * go to result handlers that are given the activity. show() fills and opens the panel. Its OK
 * button runs submit(), which checks the passwords and the code, then registers or resets
 * according to the stored mode. show() sets account and mode, which the resend link and submit()
 * read, so show() must run before either is used. A main-thread Handler runs the one-per-second
 * resend countdown, which refresh() restarts and hide() cancels.
 */
package com.arcsoft.closeli.ui.login;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.arcsoft.closeli.task.ActivateMailCallback;
import com.arcsoft.closeli.task.CloudAccountManager;
import com.arcsoft.closeli.utils.AccountUtils;
import com.arcsoft.coreapi.sdk.CoreCloudAPI;
import com.privarex.ipc.R;

/**
 * The check-code steps of the login screen. From the page that is showing, start() asks the cloud
 * for a check code (sign up, forgotten password), checks a typed sign-up code, or sends an
 * activation mail (login page). The panel then takes the new password, with the code for a
 * forgotten password, and registers the account or resets its password.
 */
class CheckCodeController {
    /**
     * Seconds the resend link stays disabled after a code is sent.
     */
    static final int RESEND_SECONDS = 60;

    private final LoginActivity activity;
    private final View panel;
    private final TextView accountText;
    private final EditText codeField;
    private final EditText passwordField;
    private final EditText confirmField;
    private final TextView resendText;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String account;
    private String mode;
    private int resendCountdown;

    /**
     * Each run counts down first, then shows the count or re-enables the link. From 61 it shows
     * 60, 59 … 1 a second apart, and at 0 it restores the plain text and enables the link.
     */
    private final Runnable resendTick = new Runnable() {
        @Override
        public void run() {
            if (--resendCountdown > 0) {
                resendText.setText(activity.getString(R.string.resend_check_code, resendCountdown));
                handler.postDelayed(this, 1000);
            } else {
                resendText.setText(R.string.resend_check_code_text);
                resendText.setEnabled(true);
            }
        }
    };

    CheckCodeController(LoginActivity activity) {
        this.activity = activity;
        // Every other view is looked up inside this panel, so the layout must nest them under it.
        panel = activity.findViewById(R.id.login_ll_check_code);
        accountText = (TextView) panel.findViewById(R.id.check_code_tv_account);
        codeField = (EditText) panel.findViewById(R.id.check_code_et_code);
        passwordField = (EditText) panel.findViewById(R.id.check_code_et_password);
        confirmField = (EditText) panel.findViewById(R.id.check_code_et_confirm_password);
        resendText = (TextView) panel.findViewById(R.id.check_code_tv_resend);
        resendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The resend link always asks for a password-reset code, for the account last
                // passed to show().
                requestCode(account, CoreCloudAPI.CHECK_CODE_RESET_PASSWORD);
            }
        });
        panel.findViewById(R.id.check_code_btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private View currentPage() {
        // The tag of the page view at the pager's current index tells start() which flow to run.
        return activity.pageViews.get(activity.viewPager.getCurrentItem());
    }

    void start(String account) {
        // Blanks at either end are dropped before the empty check, so an all-spaces account gets
        // the blank-username alert.
        account = account.trim();
        if (account.isEmpty()) {
            activity.showAlert(activity.getString(R.string.uh_oh), R.string.login_failed_username_blank);
            return;
        }
        // String.valueOf turns a missing tag into "null", which matches neither name and falls
        // through to the password-reset request.
        String page = String.valueOf(currentPage().getTag());
        if ("Login".equals(page)) {
            sendActivateMail(account);
        } else if ("Register".equals(page)) {
            // On the sign-up page an empty code field means a code is requested first; a typed
            // code is verified instead.
            String code = ((EditText) currentPage().findViewById(R.id.et_captcha)).getText().toString().trim();
            if (code.isEmpty()) {
                requestCode(account, CoreCloudAPI.CHECK_CODE_REGISTER);
            } else {
                activity.showProgress(R.string.loading);
                CloudAccountManager.verifyCheckCode(account, code, CoreCloudAPI.CHECK_CODE_REGISTER, new VerifyCheckCodeResultHandler(activity));
            }
        } else {
            requestCode(account, CoreCloudAPI.CHECK_CODE_RESET_PASSWORD);
        }
    }

    private void requestCode(String account, int type) {
        activity.showProgress(R.string.loading);
        CloudAccountManager.getCheckCode(account, "", type, new CheckCodeResultHandler(activity));
    }

    private void sendActivateMail(final String account) {
        activity.showProgress(R.string.loading);
        CloudAccountManager.sendActivateMail(account, new ActivateMailCallback() {
            @Override
            public void onResult(int result) {
                activity.dismissProgressDialog();
                // 0 means the mail was sent; any other value is shown as an error code after the
                // failure text.
                if (result == 0) {
                    activity.showAlert(activity.getString(R.string.info_title), activity.getString(R.string.activate_mail_sent, account));
                } else {
                    activity.showAlert(activity.getString(R.string.uh_oh),
                            activity.getString(R.string.activate_mail_failed) + activity.getString(R.string.error_code, result));
                }
            }
        });
    }

    /** Shows the panel for the account: "Register" takes the checked code, others ask for it. */
    void show(String account, String checkCode, String pageTag) {
        this.account = account;
        this.mode = pageTag;
        accountText.setText(account);
        boolean register = "Register".equals(pageTag);
        // In sign-up mode the code was already checked, so it goes into the hidden field where
        // submit() reads it. The other modes start with an empty, visible field.
        codeField.setText(register ? checkCode : "");
        codeField.setVisibility(register ? View.GONE : View.VISIBLE);
        resendText.setVisibility(register ? View.GONE : View.VISIBLE);
        resetPassword();
        panel.setVisibility(View.VISIBLE);
        // Only the modes that show the resend link start its countdown.
        if (!register) {
            refresh();
        }
    }

    private void submit() {
        String password = passwordField.getText().toString();
        String code = codeField.getText().toString().trim();
        // Checks run in order: length, then the confirmation match, then a non-empty code. Only
        // the first failure is shown, and nothing is sent.
        if (password.length() < AccountUtils.getPasswordMinLength() || password.length() > AccountUtils.getPasswordMaxLength()) {
            activity.showAlert(activity.getString(R.string.uh_oh), activity.getString(R.string.wrong_password_length,
                    AccountUtils.getPasswordMinLength(), AccountUtils.getPasswordMaxLength()));
        } else if (!password.equals(confirmField.getText().toString())) {
            activity.showAlert(activity.getString(R.string.uh_oh), R.string.invalidconfirmpassword);
        } else if (code.isEmpty()) {
            activity.showAlert(activity.getString(R.string.hmm), R.string.smb_login_checkcode_incorrect);
        } else if ("Register".equals(mode)) {
            // Subscribes only when the newsletter box exists and is ticked; otherwise it sends 0.
            int subscribe = activity.newsletterCheckBox != null && activity.newsletterCheckBox.isChecked() ? 1 : 0;
            activity.showProgress(R.string.loading);
            CloudAccountManager.register(account, password, code, subscribe, new RegisterResultHandler(activity));
        } else {
            activity.showProgress(R.string.loading);
            CloudAccountManager.resetPassword(account, password, code, new ChangePasswordResultHandler(activity));
        }
    }

    boolean isShowing() {
        return panel.getVisibility() == View.VISIBLE;
    }

    /** Another code was sent: the resend link waits again. */
    void refresh() {
        handler.removeCallbacks(resendTick);
        // One above RESEND_SECONDS because resendTick decrements before showing: 61 becomes 60 on
        // the first run.
        resendCountdown = RESEND_SECONDS + 1;
        resendText.setEnabled(false);
        resendTick.run();
    }

    /** Clears the typed passwords, to be typed again. */
    void resetPassword() {
        passwordField.setText("");
        confirmField.setText("");
        passwordField.requestFocus();
    }

    void hide() {
        // Cancels any pending tick so the hidden panel stops counting.
        handler.removeCallbacks(resendTick);
        panel.setVisibility(View.GONE);
        codeField.setText("");
        passwordField.setText("");
        confirmField.setText("");
    }

    void dismiss() {
        hide();
    }

    String getAccount() {
        return account;
    }
}

/*
 * Resets an account password on a background thread using the phone number, new password and check
 * code given to the constructor. It passes the cloud API's result code to the callback unless the
 * task has been cancelled.
 */
package com.arcsoft.closeli.task;

import com.arcsoft.closeli.Logger;
import com.arcsoft.coreapi.sdk.CoreCloudAPI;
import com.arcsoft.coreapi.sdk.CoreCloudDef.CoreRestPasswdParam;
import com.arcsoft.closeli.utils.BaseAsyncTask;

public class ResetPasswordTask extends BaseAsyncTask<Void, Void, Integer> {

    private final String phone;
    private final String newPassword;
    private final String checkCode;
    private final AlarmCallback callback;

    public ResetPasswordTask(String phone, String newPassword, String checkCode, AlarmCallback callback) {
        this.phone = phone;
        this.newPassword = newPassword;
        this.checkCode = checkCode;
        this.callback = callback;
    }

    @Override
    protected Integer doInBackground(final Void... params) {
        // The check code is masked as *** in the log, while the phone number is written as given.
        Logger.log("ResetPasswordTask", String.format("reset password start, phone=[%s], code=[%s]",
                phone, "***"));
        CoreRestPasswdParam info = new CoreRestPasswdParam();
        info.szAccout = phone;
        info.szNewPassword = newPassword;
        info.szCheckCode = checkCode;
        int ret = CoreCloudAPI.getInstance().ResetPassword(info);
        Logger.log("ResetPasswordTask", String.format("reset password end, result=[%s]",
                ret));
        return ret;
    }

    @Override
    protected void onPostExecute(Integer result) {
        notifyResult(result);
    }

    protected void notifyResult(Integer result) {
        // A cancelled task delivers nothing, so a caller that cancels never gets a late result
        // through this method.
        if (!isCancelled() && null != callback) {
            callback.onResult(result);
        }
    }
}

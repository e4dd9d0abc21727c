/*
 * Sends an account, its check code and a type to the cloud SDK's verify call in the background,
 * and logs the SDK's result code. On the main thread it passes that code, with the account and
 * check code, to the callback unless the task was cancelled.
 */
package com.arcsoft.closeli.task;

import com.arcsoft.closeli.Logger;
import com.arcsoft.closeli.utils.BaseAsyncTask;
import com.arcsoft.coreapi.sdk.CoreCloudAPI;
import com.arcsoft.coreapi.sdk.CoreCloudDef.CoreSendParam;

/**
 * Checks a check code that the cloud sent to an account, before the account is registered.
 */
public class VerifyCheckCodeTask extends BaseAsyncTask<Void, Void, Integer> {
    private final String account;
    private final String checkCode;
    private final int type;
    private final RecordCallback callback;

    public VerifyCheckCodeTask(String account, String checkCode, int type, RecordCallback callback) {
        this.account = account;
        this.checkCode = checkCode;
        this.type = type;
        this.callback = callback;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        CoreSendParam param = new CoreSendParam();
        // The account is sent in the SDK's mobile field.
        param.szMobile = account;
        param.szCheckCode = checkCode;
        param.szType = type;
        int result = CoreCloudAPI.getInstance().verifyCheckCode(param);
        Logger.log("VerifyCheckCodeTask", "verify check code end, result=" + result);
        return result;
    }

    @Override
    protected void onPostExecute(Integer result) {
        // A cancelled task reports nothing, even though the SDK call already ran.
        if (!isCancelled() && callback != null) {
            callback.onVerifyCheckCodeResult(account, checkCode, result);
        }
    }
}

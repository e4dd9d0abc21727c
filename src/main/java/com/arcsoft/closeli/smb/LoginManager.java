package com.arcsoft.closeli.smb;

import com.arcsoft.closeli.IPCamApplication;
import com.arcsoft.closeli.data.AccountBean;
import com.arcsoft.closeli.task.AccountCallback;
import com.arcsoft.closeli.task.CloudAccountManager;

/**
 * Logs the SMB and HemuPro products in by phone number and password, through the cloud account.
 */
public class LoginManager {
    private static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    public void login(final String username, String password, final HemuLoginListener listener) {
        CloudAccountManager.login(IPCamApplication.getAppContext(), username, password, "", "", new AccountCallback() {
            @Override
            public void onAccountResult(int result, AccountBean account) {
                if (result == 0) {
                    listener.onLoginSuccess(username, account.getCloudToken());
                } else {
                    listener.onLoginFailed(result, "");
                }
            }
        });
    }

    /** The uuid names this client; the cloud login needs no more than the account. */
    public void login(String username, String password, String uuid, final LoginResultListener listener) {
        CloudAccountManager.login(IPCamApplication.getAppContext(), username, password, "", "", new AccountCallback() {
            @Override
            public void onAccountResult(int result, AccountBean account) {
                listener.OnLoginStateChanged(result);
            }
        });
    }
}

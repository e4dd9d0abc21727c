package com.arcsoft.closeli.task;

import com.arcsoft.closeli.data.AccountBean;

/**
 * Told how a cloud login ended, with the account.
 */
public interface AccountCallback {
    void onAccountResult(int result, AccountBean account);
}

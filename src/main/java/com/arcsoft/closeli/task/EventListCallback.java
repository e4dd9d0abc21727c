package com.arcsoft.closeli.task;

import com.arcsoft.closeli.data.AccountBean;

/**
 * Told how registering an account ended.
 */
public interface EventListCallback {
    void onResult(int result, AccountBean account);
}

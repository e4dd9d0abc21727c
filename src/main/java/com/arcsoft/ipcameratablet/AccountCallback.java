/*
 * Receives account-check results and reacts only to non-zero codes. Codes 205, 201 and 211 go to
 * the page's invalid-account handling, and every other failure reschedules UI message 11 for five
 * seconds later.
 */
package com.arcsoft.ipcameratablet;

import com.arcsoft.closeli.Logger;
import com.arcsoft.closeli.data.AccountBean;

class AccountCallback implements com.arcsoft.closeli.task.AccountCallback {

    final MainTabletPage mainPage;

    AccountCallback(MainTabletPage mainPage) {
        this.mainPage = mainPage;
    }

    @Override
    public void onAccountResult(int succeeded, AccountBean loginedUser) {
        if (succeeded != 0) {
            if (succeeded == 205
                    || succeeded == 201
                    || succeeded == 211) {
                mainPage.handleAccountInvalid();
            } else if (succeeded == 103) {
                // Removing any queued message 11 before resending keeps only one delayed message
                // 11 pending, however many failures arrive.
                mainPage.uiHandler.removeMessages(11);
                mainPage.uiHandler
                        .sendEmptyMessageDelayed(11, 5000);
            } else {
                mainPage.uiHandler.removeMessages(11);
                mainPage.uiHandler
                        .sendEmptyMessageDelayed(11, 5000);
                Logger.log("MainTabletPage", "Please check the account info");
            }
        }
    }
}

/*
 * Fetches contacts using the cloud account token and saves them through the page's content
 * resolver. It then posts a BusEvent with code 3 on the default EventBus for subscribers.
 */
package com.arcsoft.ipcameratablet;

import java.util.ArrayList;
import java.util.List;

import com.arcsoft.closeli.event.BusEvent;
import com.arcsoft.closeli.cloud.ContextHelper;
import com.arcsoft.closeli.data.ContactInfo;
import com.arcsoft.closeli.database.ContactsTable;
import com.arcsoft.closeli.task.CloudAccountManager;

class ContactSyncRunnable implements Runnable {

    final MainTabletPage mainPage;

    ContactSyncRunnable(MainTabletPage mainPage) {
        this.mainPage = mainPage;
    }

    @Override
    public void run() {
        // The fetch runs on whichever thread calls run(). A null list skips both the save and the
        // event.
        List<ContactInfo> contactList = ContextHelper.fetchContacts(
                CloudAccountManager.getToken());
        if (contactList != null) {
            ContactsTable
                    .saveAll(mainPage.context.getContentResolver(),
                            (ArrayList<ContactInfo>) contactList);
            org.greenrobot.eventbus.EventBus.getDefault().post(
                    new BusEvent(3));
        }
    }
}

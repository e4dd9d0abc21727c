/*
 * Runs off the caller's path to fetch the account's contacts with the current cloud token. It
 * saves them through the content resolver and posts a BusEvent with code 3.
 */
package com.arcsoft.closeli;

import com.arcsoft.closeli.cloud.ContextHelper;
import com.arcsoft.closeli.database.ContactsTable;
import com.arcsoft.closeli.event.BusEvent;
import com.arcsoft.closeli.task.CloudAccountManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

class MainPhonePage$48 implements Runnable
{
	MainPhonePage$48(MainPhonePage mainphonepage)
	{
		page = mainphonepage;
	}

	public void run()
	{
		List list = ContextHelper.fetchContacts(CloudAccountManager.getToken());
		// A null fetch result skips both the save and the event, so stored contacts stay as they
		// were.
		if(list != null)
		{
			ContactsTable.saveAll(page.getContext().getContentResolver(), (ArrayList)list);
			EventBus.getDefault().post(new BusEvent(3));
		}
	}

	final MainPhonePage page;
}

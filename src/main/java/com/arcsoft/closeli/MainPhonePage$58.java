/*
 * Handles account check results. 0 is ignored, 205, 201 and 211 quit to the login page, and every
 * other code schedules handler message 11 again after 5 seconds.
 */
package com.arcsoft.closeli;

import com.arcsoft.closeli.data.AccountBean;
import com.arcsoft.closeli.task.AccountCallback;

class MainPhonePage$58 implements AccountCallback
{
	MainPhonePage$58(MainPhonePage mainphonepage)
	{
		page = mainphonepage;
	}

	public void onAccountResult(int i, AccountBean accountbean)
	{
		if(i == 0)
		{
			return;
		}
		if(i == 205 || i == 201 || i == 211)
		{
			page.quitToLoginPageWhenPasswordChanged();
		} else
		if(i == 103)
		{
			// Removing pending message 11 first keeps only one delayed message 11 queued.
			page.refreshHandler.removeMessages(11);
			page.refreshHandler.sendEmptyMessageDelayed(11, 5000L);
		} else
		{
			page.refreshHandler.removeMessages(11);
			page.refreshHandler.sendEmptyMessageDelayed(11, 5000L);
			Logger.log("MainPhonePage", "Please check the account info");
		}
	}

	final MainPhonePage page;
}

/*
 * Runnable that updates the page's notification bar with the index captured at construction.
 */
package com.arcsoft.closeli;

class MainPhonePage$8
	implements Runnable
{
	MainPhonePage$8(MainPhonePage mainphonepage, int i)
	{
		page = mainphonepage;
		index = i;
	}

	public void run()
	{
		page.updateNotificationBar(index);
	}

	final MainPhonePage page;
	final int index;
}

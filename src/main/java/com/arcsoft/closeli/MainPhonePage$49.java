/*
 * Starts the two-stage camera list refresh; its refresh flag decides whether the gateway list is
 * fetched again.
 */
package com.arcsoft.closeli;

class MainPhonePage$49 implements Runnable
{
	MainPhonePage$49(MainPhonePage mainphonepage, boolean flag)
	{
		page = mainphonepage;
		refresh = flag;
	}

	public void run()
	{
		(new MainPhonePage$49$1(this)).execute(new Void[0]);
	}

	final MainPhonePage page;
	final boolean refresh;
}

/*
 * Connects pull-to-refresh to the page: each progress step calls requestRefresh, and the start of
 * a pull posts a refresh event with true.
 */
package com.arcsoft.closeli;

import com.arcsoft.closeli.widget.PullRefreshListener;

class MainPhonePage$47 implements PullRefreshListener
{
	MainPhonePage$47(MainPhonePage mainPhonePage)
	{
		page = mainPhonePage;
	}

	public void onRefreshProgress(int i)
	{
		page.requestRefresh();
	}

	public void onRefreshStart()
	{
		Logger.log("MainPhonePage", "onRefreshStart");
		page.postRefreshEvent(true);
	}

	final MainPhonePage page;
}

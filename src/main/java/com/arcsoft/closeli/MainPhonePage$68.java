/*
 * Click handler that opens the store from the page, whatever view was clicked.
 */
package com.arcsoft.closeli;

import android.view.View;

class MainPhonePage$68
	implements android.view.View.OnClickListener
{
	MainPhonePage$68(MainPhonePage mainphonepage)
	{
		page = mainphonepage;
	}

	public void onClick(View view)
	{
		page.openStore();
	}

	final MainPhonePage page;
}

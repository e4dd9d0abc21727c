package com.arcsoft.closeli;

import android.view.View;

class MainPhonePage$61
	implements android.view.View.OnClickListener
{
	MainPhonePage$61(MainPhonePage mainphonepage)
	{
		page = mainphonepage;
	}

	/**
	 * Closes mainDialog without acting on any camera; it must be non-null.
	 */
	public void onClick(View view)
	{
		page.mainDialog.dismiss();
	}

	final MainPhonePage page;
}

/*
 * Click handler that starts the add-camera flow on the page; the clicked view is ignored.
 */
package com.arcsoft.closeli;

import android.view.View;

class MainPhonePage$64
	implements android.view.View.OnClickListener
{
	MainPhonePage$64(MainPhonePage mainphonepage)
	{
		page = mainphonepage;
	}

	public void onClick(View view)
	{
		page.startAddCamera();
	}

	final MainPhonePage page;
}

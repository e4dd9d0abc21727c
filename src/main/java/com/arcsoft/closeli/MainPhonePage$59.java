/*
 * Dialog button handler that only dismisses the dialog it was clicked in, whatever button index
 * arrives.
 */
package com.arcsoft.closeli;

import android.content.DialogInterface;

class MainPhonePage$59
	implements android.content.DialogInterface.OnClickListener
{
	MainPhonePage$59(MainPhonePage mainphonepage)
	{
		page = mainphonepage;
	}

	public void onClick(DialogInterface dialoginterface, int i)
	{
		dialoginterface.dismiss();
	}

	final MainPhonePage page;
}

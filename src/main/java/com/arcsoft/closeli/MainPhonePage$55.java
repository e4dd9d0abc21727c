/*
 * Dialog button handler that closes the dialog and then calls requestRefresh; the button index is
 * ignored.
 */
package com.arcsoft.closeli;

import android.content.DialogInterface;

class MainPhonePage$55
	implements android.content.DialogInterface.OnClickListener
{
	MainPhonePage$55(MainPhonePage mainphonepage)
	{
		page = mainphonepage;
	}

	public void onClick(DialogInterface dialoginterface, int i)
	{
		dialoginterface.dismiss();
		page.requestRefresh();
	}

	final MainPhonePage page;
}

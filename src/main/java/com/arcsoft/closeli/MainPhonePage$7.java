/*
 * Dialog button handler that clears all warnings and updates their count when the list exists,
 * resets item states with true, then closes the dialog.
 */
package com.arcsoft.closeli;

import android.content.DialogInterface;

class MainPhonePage$7
	implements android.content.DialogInterface.OnClickListener
{
	MainPhonePage$7(MainPhonePage mainphonepage)
	{
		page = mainphonepage;
	}

	public void onClick(DialogInterface dialoginterface, int i)
	{
		if(page.warnings != null)
		{
			page.warnings.clear();
			page.updateWarningCount();
		}
		page.resetItemStates(true);
		dialoginterface.dismiss();
	}

	final MainPhonePage page;
}

/*
 * Button handler that only closes the mandatory-upgrade dialog and leaves the camera's update
 * state as it is.
 */
package com.arcsoft.closeli;

import android.view.View;

class MainPhonePage$54
	implements android.view.View.OnClickListener
{
	MainPhonePage$54(MainPhonePage mainphonepage)
	{
		page = mainphonepage;
	}

	public void onClick(View view)
	{
		page.mandatoryUpgradeDialog.dismiss();
	}

	final MainPhonePage page;
}

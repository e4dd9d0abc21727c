/*
 * Mandatory-upgrade dialog button that clears the captured camera's update state, calls
 * requestRefresh and closes the dialog.
 */
package com.arcsoft.closeli;

import android.view.View;

import com.arcsoft.closeli.data.CameraInfo;

class MainPhonePage$52
	implements android.view.View.OnClickListener
{
	MainPhonePage$52(MainPhonePage mainphonepage, CameraInfo camerainfo)
	{
		page = mainphonepage;
		cameraInfo = camerainfo;
	}

	public void onClick(View view)
	{
		cameraInfo.clearUpdateState();
		page.requestRefresh();
		page.mandatoryUpgradeDialog.dismiss();
	}

	final MainPhonePage page;
	final CameraInfo cameraInfo;
}

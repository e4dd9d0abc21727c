/*
 * Dialog button handler that closes the dialog, clears the update state of the camera captured at
 * construction, and calls requestRefresh.
 */
package com.arcsoft.closeli;

import android.content.DialogInterface;

import com.arcsoft.closeli.data.CameraInfo;

class MainPhonePage$56
	implements android.content.DialogInterface.OnClickListener
{
	MainPhonePage$56(MainPhonePage mainphonepage, CameraInfo camerainfo)
	{
		page = mainphonepage;
		cameraInfo = camerainfo;
	}

	public void onClick(DialogInterface dialoginterface, int i)
	{
		dialoginterface.dismiss();
		cameraInfo.clearUpdateState();
		page.requestRefresh();
	}

	final MainPhonePage page;
	final CameraInfo cameraInfo;
}

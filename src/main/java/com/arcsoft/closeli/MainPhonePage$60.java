package com.arcsoft.closeli;

import android.view.View;

import com.arcsoft.closeli.data.CameraInfo;

class MainPhonePage$60
	implements android.view.View.OnClickListener
{
	MainPhonePage$60(MainPhonePage mainphonepage, CameraInfo camerainfo)
	{
		page = mainphonepage;
		cameraInfo = camerainfo;
	}

	/**
	 * Acts on the captured camera before closing; currentDialog must be non-null.
	 */
	public void onClick(View view)
	{
		MainPhonePage.access$24300(page, cameraInfo);
		page.currentDialog.dismiss();
	}

	final MainPhonePage page;
	final CameraInfo cameraInfo;
}

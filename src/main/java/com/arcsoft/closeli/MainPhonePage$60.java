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
	 * Acts on the captured camera before closing; mainDialog must be non-null.
	 */
	public void onClick(View view)
	{
		page.reAddCamera(cameraInfo);
		page.mainDialog.dismiss();
	}

	final MainPhonePage page;
	final CameraInfo cameraInfo;
}

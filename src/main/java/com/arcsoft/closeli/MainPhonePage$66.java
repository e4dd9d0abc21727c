/*
 * Dialog button handler that connects the camera and row view captured at construction; it does
 * not dismiss the dialog and ignores the button index.
 */
package com.arcsoft.closeli;

import android.content.DialogInterface;

import com.arcsoft.closeli.data.CameraInfo;

class MainPhonePage$66
	implements android.content.DialogInterface.OnClickListener
{
	MainPhonePage$66(MainPhonePage mainphonepage, CameraInfo camerainfo, CameraItemView cameraitemview)
	{
		page = mainphonepage;
		cameraInfo = camerainfo;
		itemView = cameraitemview;
	}

	public void onClick(DialogInterface dialoginterface, int i)
	{
		page.connectCamera(cameraInfo, itemView);
	}

	final MainPhonePage page;
	final CameraInfo cameraInfo;
	final CameraItemView itemView;
}

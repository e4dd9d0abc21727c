/*
 * Refreshes the home-screen widget for one camera, using the page's activity as context.
 * CameraEventListener runs it on the UI thread after a status change.
 */
package com.arcsoft.closeli;

import com.arcsoft.closeli.appwidget.HomeScreenWidget;
import com.arcsoft.closeli.data.CameraInfo;

class WidgetRefreshRunnable implements Runnable
{
	final CameraEventListener owner;
	final CameraInfo cameraInfo;

	WidgetRefreshRunnable(CameraEventListener listener, CameraInfo info)
	{
		owner = listener;
		cameraInfo = info;
	}

	@Override
	public void run()
	{
		HomeScreenWidget.updateWidgetForCamera(owner.mainPage.activity, cameraInfo);
	}
}

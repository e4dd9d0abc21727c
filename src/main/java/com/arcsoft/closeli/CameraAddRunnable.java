package com.arcsoft.closeli;

import com.arcsoft.closeli.data.CameraInfo;

class CameraAddRunnable implements Runnable
{
	final CameraEventListener owner;
	final String cameraId;

	CameraAddRunnable(CameraEventListener listener, String id)
	{
		owner = listener;
		cameraId = id;
	}

	@Override
	public void run()
	{
		CameraInfo camera = owner.mainPage.getCameraInfo(cameraId);
		// An unknown id schedules refresh 4 to fetch it. A known id only reloads the list, so a
		// repeated add does not duplicate the camera.
		if (camera == null)
		{
			Logger.log("MainPhonePage", "gwang process add message sent by xmpp");
			owner.mainPage.scheduleRefresh(4);
		}
		else
		{
			owner.mainPage.startReloadTask();
			Logger.log("MainPhonePage", "received add message sent by xmpp, but camera already exist.");
		}
	}
}

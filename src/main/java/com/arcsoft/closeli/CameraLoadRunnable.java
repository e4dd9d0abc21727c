/*
 * Fetches one camera's details again through PurchaseManager and merges them into the existing
 * CameraInfo; if no camera comes back, the CameraInfo stays unchanged. It runs on uiHandler after
 * a DVR upgrade or expiry event.
 */
package com.arcsoft.closeli;

import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.purchase.PurchaseManager;

class CameraLoadRunnable implements Runnable
{
	final CameraEventListener owner;
	final String cameraId;
	final CameraInfo cameraInfo;

	CameraLoadRunnable(CameraEventListener listener, String id, CameraInfo info)
	{
		owner = listener;
		cameraId = id;
		cameraInfo = info;
	}

	@Override
	public void run()
	{
		CameraInfo p2pCamera = CameraInfo.fromDeviceInfo(PurchaseManager.requestCameraInfo(cameraId, true), null);
		if (p2pCamera != null)
		{
			cameraInfo.update(p2pCamera, null);
		}
	}
}

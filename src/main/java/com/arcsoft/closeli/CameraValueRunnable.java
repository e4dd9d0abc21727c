/*
 * Applies the value of event 1813 as a camera's status on refreshHandler's thread. The value is
 * parsed as an int from its string form only when the runnable runs.
 */
package com.arcsoft.closeli;

class CameraValueRunnable implements Runnable
{
	final CameraEventListener owner;
	final String cameraId;
	final Object value;

	CameraValueRunnable(CameraEventListener listener, String id, Object val)
	{
		owner = listener;
		cameraId = id;
		value = val;
	}

	@Override
	public void run()
	{
		// Change device status when receives XMPP message
		owner.mainPage.setCameraStatus(cameraId, Integer.parseInt(String.valueOf(value)));
	}
}

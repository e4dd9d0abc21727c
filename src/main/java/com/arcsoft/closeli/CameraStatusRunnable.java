/*
 * Carries a status parsed from an XMPP request to refreshHandler's thread, where setCameraStatus
 * applies it to the request's source camera.
 */
package com.arcsoft.closeli;

import com.arcsoft.closeli.xmpp.XmppRequest;

class CameraStatusRunnable implements Runnable
{
	final CameraEventListener owner;
	final XmppRequest message;
	final int resultCode;

	CameraStatusRunnable(CameraEventListener listener, XmppRequest req, int code)
	{
		owner = listener;
		message = req;
		resultCode = code;
	}

	@Override
	public void run()
	{
		// Change device status when receives XMPP message
		owner.mainPage.setCameraStatus(message.getSrcId(), resultCode);
	}
}

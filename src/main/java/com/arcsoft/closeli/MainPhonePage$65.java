package com.arcsoft.closeli;

import com.arcsoft.closeli.appwidget.HomeScreenWidget;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.xmpp.XmppCallback;
import com.arcsoft.closeli.xmpp.XmppMessage;
import com.arcsoft.closeli.xmpp.XmppResponse;
import com.privarex.ipc.R;
import android.view.View;

class MainPhonePage$65
	implements XmppCallback
{
	MainPhonePage$65(MainPhonePage mainphonepage, CameraItemView cameraitemview, CameraInfo camerainfo)
	{
		page = mainphonepage;
		itemView = cameraitemview;
		cameraInfo = camerainfo;
	}

	/**
	 * Code 0 hides the switch, sets the device status to 1 (on), updates the widget and redraws.
	 * Otherwise it shows a toast and turns the switch back off.
	 */
	public void onResponse(String s, XmppMessage xmppmessage, XmppResponse xmppresponse)
	{
		// Loading is dismissed for both success and failure.
		page.dismissLoading();
		if(xmppresponse.getResultCode() == 0)
		{
			itemView.turnOnSwitch.setVisibility(View.GONE);
			cameraInfo.setDeviceStatus(1);
			HomeScreenWidget.updateWidgetForCamera(page.context, cameraInfo);
			page.requestRefresh();
			return;
		} else
		{
			DeviceUtils.showToast(page.context, R.string.msg_18);
			itemView.turnOnSwitch.setChecked(false, false);
			return;
		}
	}

	final MainPhonePage page;
	final CameraItemView itemView;
	final CameraInfo cameraInfo;
}

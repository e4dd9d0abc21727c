package com.arcsoft.closeli;

import com.arcsoft.closeli.appwidget.HomeScreenWidget;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.purchase.PurchaseCallback;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.privarex.ipc.R;
import android.view.View;

class MainPhonePage$63
	implements PurchaseCallback
{
	MainPhonePage$63(MainPhonePage mainphonepage, CameraItemView cameraitemview, CameraInfo camerainfo)
	{
		page = mainphonepage;
		itemView = cameraitemview;
		cameraInfo = camerainfo;
	}

	/**
	 * k is the result: 0 hides the switch, marks the camera turned on (status 1) and updates its
	 * widget. Any other value shows a toast and unchecks the switch.
	 */
	public void onResult(String s, int i, int j, Object obj, int k)
	{
		// Loading is dismissed on both paths.
		page.dismissLoading();
		if(k == 0)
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

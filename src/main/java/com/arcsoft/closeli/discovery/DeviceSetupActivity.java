/*
 * Hosts the camera setup flow and delegates nearly all work to a SetupPresenter built over the
 * setup_root view. Lifecycle callbacks, back presses, activity results and permission results are
 * forwarded to the presenter, and page resume and pause events are reported to analytics only when
 * the product's analytics type matches the checked string.
 */
package com.arcsoft.closeli.discovery;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;

import com.arcsoft.base.presenter.SetupPresenter;
import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.IPCamApplication;
import com.arcsoft.closeli.ProductType;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.privarex.ipc.R;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class DeviceSetupActivity extends com.arcsoft.closeli.utils.BaseActivity {
	private SetupPresenter presenter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Phones are locked to portrait; other devices follow the sensor in landscape.
		setRequestedOrientation(DeviceUtils.isPhone(this) ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		setContentView(R.layout.setup_simplicam);
		presenter = AppConfig.productType==ProductType.PrivarexSMB ? new SetUpHorizontalPage(this, findViewById(R.id.setup_root)) : new SetUpHorizontalPage(this, findViewById(R.id.setup_root));
		presenter.start();
	}

	@Override
	public void onBackPressed() {
		// The presenter gets the first chance at a back press; the default back action runs only
		// if it returns false.
		if(!presenter.handleBackPressed()) {
			super.onBackPressed();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		presenter.resume();
		// The analytics hooks are paired, one on resume and one on pause, under the same
		// condition.
		if(AppConfig.productType.getAnalyticsType().equals("Umeng"))
			IPCamApplication.getInstance().onPageResume(this);
	}

	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		presenter.pause();
		if(AppConfig.productType.getAnalyticsType().equals("Umeng"))
			IPCamApplication.getInstance().onPagePause(this);
	}

	/**
	 * The cast holds because onCreate builds a SetUpHorizontalPage in both branches.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		((SetUpHorizontalPage)presenter).onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		presenter.destroy();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		((SetUpHorizontalPage)presenter).onRequestPermissionsResult(requestCode, permissions, grantResults);
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
	
}

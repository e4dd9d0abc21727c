/*
 * Manages the geofence locations tied to one camera: this device's own location row, a list of
 * other clients' entries, long-press deletion and a path to add a location. onCreate reads the
 * camera id, schedule type, status list and address from the launching intent. It then moves the
 * entry whose client id matches this device's MAC into currentLbsInfo and drops disabled entries
 * before building the views. selectedPosition and the visibility of deleteView together mark
 * delete mode, which the long-press, back key, dialog and delete task all read or reset. Leaving
 * the screen calls sendResult so the caller gets the current address.
 */
package com.arcsoft.closeli.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.arcsoft.closeli.Logger;
import com.arcsoft.closeli.data.LBSStatusInfo;
import com.arcsoft.closeli.events.P2pManager;
import com.arcsoft.closeli.purchase.PurchaseManager;
import com.arcsoft.closeli.utils.BaseAsyncTask;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.utils.DialogBuilder;
import com.privarex.ipc.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.util.ArrayList;

public class CameraSettingManageLocationActivity extends Activity {
	String cameraId;
	/**
	 * Default only; onCreate replaces it with the intent extra whenever an intent exists, even if
	 * that extra is absent.
	 */
	String scheduleType = "com.privarex.ipc.ScheduleCameraTurnOnOff";
	ArrayList<LBSStatusInfo> allLbsInfos = new ArrayList<>();
	private LBSStatusInfo currentLbsInfo;
	// My location
	private View myLocationView;
	private TextView locationTextView;
	private String address;
	// Add location
	private View addLocationLayout;
	private View addLocationView;

	// Other locations
	private View otherLocationsView;
	private ListView locationListView;
	LocationListAdapter adapter;
	View deleteView;
	/**
	 * Index into allLbsInfos of the long-pressed entry, or -1 when nothing is selected; it goes
	 * back to -1 after a successful delete or when back leaves delete mode.
	 */
	int selectedPosition = -1;

	// Loading dialog
	private ProgressDialog progressDialog;
	// Handler
	Handler handler = new Handler();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera_setting_manage_location);

		if (DeviceUtils.isPhone(this)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}

		Intent intent = getIntent();
		if (intent != null) {
			cameraId = intent.getStringExtra("com.privarex.ipc.src");
			scheduleType = intent.getStringExtra("com.privarex.ipc.ScheduleType");
			allLbsInfos = intent.getParcelableArrayListExtra("com.privarex.ipc.LBSStatusList");
			address = intent.getStringExtra("address");
		}

		// This device's MAC, used to single out its own entry from the list.
		String mac = P2pManager.getMacAddress(this);
		Logger.log("Geofence Detection", "Manage onCreate1: mAllClientLBSInfos.size()=" + allLbsInfos.size());

		// Entries are removed while walking forward, so each removal is followed by i-- to
		// re-check the slot. Example: [A(own MAC), B(disabled), C] removes A at i=0, re-checks B
		// at 0 and removes it, and keeps C, leaving [C] with currentLbsInfo = A.
		for (int i = 0; i < allLbsInfos.size(); i++) {
			LBSStatusInfo info = allLbsInfos.get(i);
			if (info != null) {
				Logger.log("Geofence Detection", "Manage onCreate: i=" + i + ", mac=" + mac + ", info.getClientDevId()=" + info.getClientDevId() + ", info.getEnable()=" + info.getEnable());
				// Case-insensitive match; if several entries carry this MAC, all are removed and
				// the last one wins as currentLbsInfo.
				if (info.getClientDevId().equalsIgnoreCase(mac)) {
					currentLbsInfo = info;
					allLbsInfos.remove(i);
					// Stay on this index, the next entry has moved into it
					i--;
				} else if (!info.getEnable()) {
					allLbsInfos.remove(i);
					i--;
				}
			} else {
				Logger.log("Geofence Detection", "Manage onCreate: i=" + i + ", info is null !!!");
			}
		}
		Logger.log("Geofence Detection", "Manage onCreate2: mAllClientLBSInfos.size()=" + allLbsInfos.size());

		initView();
	}

	private void initView() {
		// Same as the back key outside delete mode: the address result is set before finishing.
		findViewById(R.id.location_tv_back_logo).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				sendResult();
				finish();
			}
		});

		deleteView = findViewById(R.id.manage_location_delete);
		deleteView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showDeleteConfirmDialog();
			}
		});

		myLocationView = findViewById(R.id.my_location);
		locationTextView = (TextView) findViewById(R.id.tv_location);

		locationListView = (ListView) findViewById(R.id.location_list);
		// A long-press enters delete mode and refreshes the adapter; returning true consumes the
		// event.
		locationListView.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				Logger.log("Geofence Detection", "onItemLongClick: position=" + position);
				deleteView.setVisibility(View.VISIBLE);
				selectedPosition = position;
				adapter.notifyDataSetChanged();
				return true;
			}
		});

		addLocationLayout = findViewById(R.id.ll_add_location);
		addLocationView = findViewById(R.id.add_location);
		addLocationView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The chooser opens only when Play services are available; request code 0 is what
				// onActivityResult checks.
				if (checkLocationServices()) {
					Intent i = new Intent();
					i.putExtra("com.privarex.ipc.src", cameraId);
					i.putExtra("com.privarex.ipc.ScheduleType", scheduleType);
					i.setClass(CameraSettingManageLocationActivity.this, CameraSettingChooseLocationActivity.class);
					startActivityForResult(i, 0);
				}
			}
		});

		if (currentLbsInfo != null) {
			Logger.log("Geofence Detection", "Manage initView: enable=" + currentLbsInfo.getEnable() + ", mAddress=" + address);
		}
		// The own-location row appears only if this device has an entry, it is enabled, and an
		// address was passed in.
		if (currentLbsInfo == null || !currentLbsInfo.getEnable() || TextUtils.isEmpty(address)) {
			myLocationView.setVisibility(View.GONE);
		} else {
			myLocationView.setVisibility(View.VISIBLE);
			locationTextView.setText(address);
		}

		otherLocationsView = findViewById(R.id.other_locations);
		if (allLbsInfos == null || allLbsInfos.size() == 0) {
			otherLocationsView.setVisibility(View.GONE);
		}
		adapter = new LocationListAdapter(this);
		locationListView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	// Delete dialog
	final void showDeleteConfirmDialog() {
		// The dialog cannot be dismissed by back or an outside touch, so the user must choose;
		// Cancel does nothing and leaves delete mode on.
		AlertDialog dialog = DialogBuilder.newBuilder(this).setTitle(getResources().getString(R.string.btn_delete))
				.setMessage(getResources().getString(R.string.delete_clip_confirm)).setPositiveButton(getResources().getString(R.string.btn_delete), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						deleteSelectedLbsStatus();
					}
				}).setNegativeButton(getResources().getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).create();
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * Deletion is done by calling enableLbsStatus with false for the selected entry's device id,
	 * name and LBS types on a background thread; a result of 0 counts as success.
	 */
	final void deleteSelectedLbsStatus() {
		showProgress();

		// Reads the entry at selectedPosition, which the long-press listener set.
		final LBSStatusInfo lbsInfo = allLbsInfos.get(selectedPosition);
		if (lbsInfo != null) {
			new BaseAsyncTask<Void, Void, Integer>() {

				@Override
				protected Integer doInBackground(Void... params) {
					Logger.log("Geofence Detection", "deleteLBSStatusTask, mCameraId=" + cameraId + ", devId=" + lbsInfo.getClientDevId() + ", name=" + lbsInfo.getClientDevName() + ", type=" + lbsInfo.getLbsTypes());

					// Delete geofence
					return PurchaseManager.enableLbsStatus(cameraId, lbsInfo.getClientDevId(), lbsInfo.getClientDevName(), lbsInfo.getLbsTypes(), false);
				}

				@Override
				protected void onPostExecute(Integer result) {
					dismissProgress();

					Logger.log("Geofence Detection", "deleteLBSStatusTask, result.intValue()=" + result.intValue());
					if (result.intValue() == 0) {
						// The removal is posted through the handler, and selectedPosition is read
						// when the runnable runs.
						handler.post(new Runnable() {
							public void run() {
								allLbsInfos.remove(selectedPosition);
								selectedPosition = -1;
								deleteView.setVisibility(View.GONE);
								adapter.notifyDataSetChanged();
							}
						});
					} else {
						// On any non-zero result, the entry stays in the list and delete mode
						// stays on, so the user can retry.
						DeviceUtils.showToast(CameraSettingManageLocationActivity.this, getString(R.string.msg_18));
					}
				}
			}.execute();
		} else {
			dismissProgress();
		}
	}

	final boolean checkLocationServices() {
		boolean result = false;

		// If the returned dialog is null, nothing is shown and the method still returns false.
		int result5 = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
		if (result5 == ConnectionResult.SUCCESS) {
			Logger.log("Geofence Detection", "Location Services is available");
			result = true;
		} else {
			Dialog dialog = GooglePlayServicesUtil.getErrorDialog(result5, this, 0);
			if (dialog != null) {
				dialog.show();
			}
		}

		return result;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean b = false;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back first leaves delete mode; a second back sets the result and finishes.
			if (selectedPosition != -1 && deleteView.getVisibility() == View.VISIBLE) {
				deleteView.setVisibility(View.GONE);
				selectedPosition = -1;
				adapter.notifyDataSetChanged();
			} else {
				sendResult();
				finish();
			}
			b = true;
		} else {
			b = super.onKeyUp(keyCode, event);
		}

		return b;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the chooser's result is handled, and only when it carries the schedule-location
		// action.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			String action = data.getAction();
			if (!TextUtils.isEmpty(action) && action.equalsIgnoreCase("com.privarex.ipc.ResultActionScheduleLocation")) {
				String address = data.getStringExtra("com.privarex.ipc.Location");

				Logger.log("Geofence Detection", "onActivityResult: address=" + address + ", mAddress=" + this.address);
				// The row is updated only for a non-empty address that differs from the shown
				// text, ignoring case; "Main St" after "main st" changes nothing.
				if (!TextUtils.isEmpty(address) && !address.equalsIgnoreCase(locationTextView.getText().toString())) {
					myLocationView.setVisibility(View.VISIBLE);
					locationTextView.setText(address);
					this.address = address;
				}
			}
		}
	}

	/**
	 * The result is always RESULT_OK and carries whatever address is current, which may still be
	 * the one passed in or null.
	 */
	final void sendResult() {
		Intent data = new Intent();
		data.putExtra("com.privarex.ipc.Location", address);
		data.setAction("com.privarex.ipc.ResultActionScheduleLocation");
		setResult(RESULT_OK, data);
	}

	private void showProgress() {
		// dismissProgress sets the field to null, so each show after a dismiss builds a fresh
		// dialog; the else branch reuses one that was never dismissed.
		if (progressDialog == null) {
			progressDialog = ProgressDialog.show(this, null, getString(R.string.connecting_message), true, true);
			progressDialog.setCancelable(false);
			Drawable drawable = getResources().getDrawable(R.drawable.loading_anim_large);
			progressDialog.setIndeterminateDrawable(drawable);
		} else {
			progressDialog.show();
		}
	}

	/**
	 * Exceptions thrown while dismissing are logged and swallowed, so the delete callback
	 * continues.
	 */
	final void dismissProgress() {
		try {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		} catch (Exception e) {
			Logger.log("CameraSettingManageLocationActivity", "dismiss progress circle occur unexpected error: " + e.getMessage());
			e.printStackTrace();
		}
	}
}

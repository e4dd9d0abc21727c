/*
 * Shows and edits one camera's alert settings: motion, sound, face and email alert switches, plus
 * entry points to motion regions, an alerts-off schedule and the email screen. onCreate reads the
 * current states and capability flags from the launching intent. initViews then wires every switch
 * to one shared checked listener. Each user toggle goes out through sendSettingRequest or
 * setEmailAlert, whose callbacks either commit the new value to the matching alert field or roll
 * the switch back. Camera status messages from P2pManager flow through messageListener into
 * updateAlertsEnabled, which enables, disables or marks views as selected, and setResultIntent
 * returns the committed fields and lists when Back is released.
 */
package com.arcsoft.closeli.setting;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.IPCamApplication;
import com.arcsoft.closeli.ProductType;
import com.arcsoft.closeli.ResultCallback;
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.events.CameraEvent;
import com.arcsoft.closeli.events.P2pManager;
import com.arcsoft.closeli.purchase.PrivarexServiceActivity;
import com.arcsoft.closeli.purchase.DVRPlanActivity;
import com.arcsoft.closeli.purchase.HemuDVRPlanPurchaseActivity;
import com.arcsoft.closeli.purchase.PurchaseCallback;
import com.arcsoft.closeli.purchase.PurchaseManager;
import com.arcsoft.closeli.setting.CameraSettingSoundActivity.CameraSoundInfo;
import com.arcsoft.closeli.upns.PushAlertManager;
import com.arcsoft.closeli.upns.PushAlertCallback;
import com.arcsoft.closeli.upns.SubscribeStatus;
import com.arcsoft.closeli.utils.BaseActivity;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.utils.DialogBuilder;
import com.arcsoft.closeli.widget.SettingsSwitch;
import com.arcsoft.closeli.xmpp.MotionRegionInfo;
import com.arcsoft.closeli.xmpp.ScheduleInfo;
import com.arcsoft.closeli.xmpp.XmppCallback;
import com.arcsoft.closeli.xmpp.XmppClient;
import com.arcsoft.closeli.xmpp.XmppMessage;
import com.arcsoft.closeli.xmpp.XmppRequest;
import com.arcsoft.closeli.xmpp.XmppResponse;
import com.privarex.ipc.R;

import java.text.DateFormat;
import java.util.ArrayList;

public class CameraSettingAlertsActivity extends BaseActivity {

	/**
	 * Only one progress dialog is tracked: showProgressDialog overwrites this reference and
	 * dismissProgressDialog clears it, so a second dismiss does nothing.
	 */
	private ProgressDialog progressDialog;
	
	CameraInfo cameraInfo;
	CameraSoundInfo soundInfo;
	/**
	 * Shared by the three dialog builders; each dismisses whatever is stored here before showing
	 * its own, so at most one of them is tracked at a time.
	 */
	AlertDialog dialog;
	
	/**
	 * Last states confirmed by a successful request, or taken from the intent; a switch may show a
	 * pending value until its callback commits or reverts it, and these fields are what
	 * setResultIntent returns.
	 */
	boolean motionAlertOn;
	boolean soundAlertOn;
	boolean emailAlertOn;
	boolean faceAlertOn;

	/**
	 * Capability flags read from the intent; each is combined with AppConfig options and
	 * CameraInfo checks before a row is shown.
	 */
	private boolean supportFaceDetection;
	private boolean supportMotionRegions;
	private boolean supportMotionDetection;
	private boolean supportSoundDetection;
	
	/**
	 * These lists arrive in the intent and are replaced by results from the child screens; any of
	 * them is null if its extra was absent.
	 */
	ArrayList<ScheduleInfo> scheduleList;
	ArrayList<ScheduleInfo> muteScheduleList;
	ArrayList<MotionRegionInfo> motionRegions;
	
	SettingsSwitch motionSwitcher;
	SettingsSwitch soundSwitcher;
	SettingsSwitch faceSwitcher;
	SettingsSwitch emailSwitcher;
	
	View motionRegionBlock;
	View alertsOffAtBlock; 
	private TextView offAtText;
	private DateFormat dateFormat;
	
	/**
	 * Set while an email alert request is in flight and cleared in its callback.
	 */
	boolean requestPending = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    // Phones are locked to portrait, other devices to sensor landscape.
	    if (DeviceUtils.isPhone(this)) {
	    	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	    } else {
	    	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
	    }
		setContentView(R.layout.camera_setting_alerts);
		
		// Add new message listener
		P2pManager.addListener(messageListener);
		
		// initViews dereferences cameraInfo right away, so the src extra must name a camera
		// CameraManager knows; the listener added just above is removed in onDestroy, keeping
		// registration balanced.
		cameraInfo = CameraManager.getInstance().getCamera(getIntent().getStringExtra("com.privarex.ipc.src"));
		motionAlertOn = getIntent().getBooleanExtra("com.privarex.ipc.AlertsMotionStatus", false);
		soundAlertOn = getIntent().getBooleanExtra("com.privarex.ipc.AlertsSoundStatus", false);
		emailAlertOn = getIntent().getBooleanExtra("com.privarex.ipc.AlertsEmailStatus", false);
		faceAlertOn = getIntent().getBooleanExtra("com.privarex.ipc.AlertsFaceStatus", false);
		scheduleList = getIntent().getParcelableArrayListExtra("com.privarex.ipc.ScheduleList");
		motionRegions = getIntent().getParcelableArrayListExtra("com.privarex.ipc.MotionRegionList");
		muteScheduleList = getIntent().getParcelableArrayListExtra("com.privarex.ipc.muteScheduleList");
		dateFormat = DeviceUtils.getDateFormat(this);
		supportFaceDetection = getIntent().getBooleanExtra("com.privarex.ipc.SupportFacedetection", false);

		// Motion regions are offered only for one product type, and only when the intent also
		// reports support for them.
		supportMotionRegions = (AppConfig.productType == ProductType.Kenxen)
				&& getIntent().getBooleanExtra("com.privarex.ipc.SupportMotionRegions", false);
		supportMotionDetection = getIntent().getBooleanExtra("com.privarex.ipc.SupportMotionDetection", false);
		supportSoundDetection = getIntent().getBooleanExtra("com.privarex.ipc.SupportSoundDetection", false);

		// isSoundOn is called on this object without a null check wherever sound detection is
		// shown, so the extra is expected in that case.
		soundInfo = (CameraSoundInfo) getIntent().getParcelableExtra("com.privarex.ipc.CameraSoundInfo");
		
		// Views are built last because initViews reads every field set above.
		initViews();
	}

	/**
	 * Binds the layout to the fields and applies visibility by capability and product type. It
	 * ends with updateAlertsEnabled, which needs all switches and alertsOffAtBlock already
	 * assigned.
	 */
	private void initViews()
	{
		findViewById(R.id.alerts_tv_title).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { onBackPressed(); }
		});
		
		motionSwitcher = (SettingsSwitch) findViewById(R.id.alerts_ss_motion_switcher);
		// All four switches share checkedListener, which tells them apart by view id.
		motionSwitcher.setChecked(motionAlertOn);
		motionSwitcher.setOnCheckedChangeListener(this.checkedListener);
		
		soundSwitcher = (SettingsSwitch) findViewById(R.id.alerts_ss_sound_switcher);
		// The sound switch is kept only when app config, the camera and the intent flag all allow
		// it, and it shows on only when both the alert and the camera's own sound are on.
		if (AppConfig.supportSoundDetection && cameraInfo.supportsSoundDetection() && supportSoundDetection)
		{
			soundSwitcher.setChecked(soundAlertOn && soundInfo.isSoundOn());
			soundSwitcher.setOnCheckedChangeListener(this.checkedListener);
		} else {
			soundSwitcher.setVisibility(View.GONE);
		}
		
		faceSwitcher = (SettingsSwitch) findViewById(R.id.alerts_ss_face_switcher);
		// Face alerts appear off while the camera still needs a face service, even if the intent
		// said they were on.
		faceSwitcher.setChecked(faceAlertOn && !cameraInfo.needsFaceService());
		faceSwitcher.setOnCheckedChangeListener(this.checkedListener);
		
		emailSwitcher = (SettingsSwitch) findViewById(R.id.alerts_ss_email_switcher);
		emailSwitcher.setChecked(emailAlertOn);
		emailSwitcher.setOnCheckedChangeListener(this.checkedListener);
		
		// Called after emailSwitcher is assigned because its callback flips that switch; it can
		// only turn email on, so an off result leaves the intent value.
		subscribePushStatus();
		
		if (!AppConfig.supportSoundDetection || !cameraInfo.supportsSoundDetection() || !supportSoundDetection)
		{
			findViewById(R.id.alerts_ll_sound_detection).setVisibility(View.GONE);
		}
		
		if (!AppConfig.supportFaceDetection || !supportFaceDetection)
			findViewById(R.id.alerts_ll_face_detection).setVisibility(View.GONE);
		
		motionRegionBlock = findViewById(R.id.alerts_ll_motion_region_block);
		motionRegionBlock.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A selected block has the offline-but-editable look set by setViewEnabled;
				// tapping it shows the failure dialog instead of opening the editor.
				if (motionRegionBlock.isSelected())
					showOperationFailedDialog();
				else {
					Intent intent = new Intent(CameraSettingAlertsActivity.this, CameraSettingMotionRegionActivity.class);
					intent.putExtra("com.privarex.ipc.src", cameraInfo.getSrcId());
					intent.putExtra("com.privarex.ipc.MotionRegionList", motionRegions);
					// Request code 0 is shared with the schedule and sound screens;
					// onActivityResult tells them apart by the result action.
					startActivityForResult(intent, 0);
				}
			}
		});
		// The region block starts visible only when motion alerts are on and regions are both
		// enabled and supported.
		if (motionAlertOn && AppConfig.enableMotionRegions && supportMotionRegions)
			motionRegionBlock.setVisibility(View.VISIBLE);
		else
			motionRegionBlock.setVisibility(View.GONE);
		
		offAtText = (TextView) findViewById(R.id.alerts_tv_off_at);
		alertsOffAtBlock = findViewById(R.id.alerts_ll_alerts_off_at);
		alertsOffAtBlock.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (alertsOffAtBlock.isSelected())
					showOperationFailedDialog();
				else {
					IPCamApplication.getInstance().logEvent("1_Settings_AlertSchedule");
					Intent intent = new Intent(CameraSettingAlertsActivity.this, CameraSettingScheduleActivity.class);
					intent.putExtra("com.privarex.ipc.src", cameraInfo.getSrcId());
					intent.putExtra("com.privarex.ipc.ScheduleType", "com.privarex.ipc.ScheduleAlerts");
					intent.putExtra("com.privarex.ipc.ScheduleList", scheduleList);
					startActivityForResult(intent, 0);
				}
			}
		});
		// This is an initial value from the motion and sound switches and online status;
		// updateAlertsEnabled at the end of initViews recomputes it and also counts the face
		// switch.
		alertsOffAtBlock.setEnabled((motionSwitcher.isChecked() || soundSwitcher.isChecked())
				&& P2pManager.isOnline(cameraInfo.getSrcId()));
		
		findViewById(R.id.alerts_ll_email).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (findViewById(R.id.alerts_ll_email).isSelected())
					showOperationFailedDialog();
				else {
					Intent intent = new Intent(CameraSettingAlertsActivity.this, CameraSettingAlertsEmailActivity.class);
					intent.putExtra("com.privarex.ipc.src", cameraInfo.getSrcId());
					intent.putExtra("com.privarex.ipc.did", cameraInfo.getDeviceId());
					// Started without a result, so the email switch here is not refreshed from
					// that screen.
					startActivity(intent);
				}
			}
		});
		
		// Some product types drop the schedule row, the email row or both, after their listeners
		// are already set.
		if (AppConfig.productType == ProductType.PrivarexSMB)
		{
			findViewById(R.id.alerts_ll_alerts_off_at).setVisibility(View.GONE);
			findViewById(R.id.alerts_ll_email).setVisibility(View.GONE);
		}
		else if (AppConfig.productType == ProductType.ChinaMobile)
		{
			findViewById(R.id.alerts_ll_email).setVisibility(View.GONE);
		}
		
		updateAlertsEnabled(P2pManager.isOnline(cameraInfo.getSrcId()));
	}
	
	@Override
    public void onResume() {
		// Rebuilt on each resume in the camera's own time zone before the schedule summary is
		// redrawn.
		dateFormat = DeviceUtils.getDateFormat(this);
		dateFormat.setTimeZone(java.util.TimeZone.getTimeZone(com.arcsoft.closeli.utils.TimeZoneUtils.getTimeZoneId(cameraInfo.getTimeZone())));
		updateScheduleText(scheduleList);
        super.onResume();
    }
	
	@Override
	public void onDestroy()
	{
		// Remove new message listener
		P2pManager.removeListener(messageListener);

		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// All child screens return with request code 0; only RESULT_OK with data is handled, and
		// the action string selects which fields to replace.
		if (requestCode == 0 && resultCode == RESULT_OK && data != null)
		{
			final String action = data.getAction();
			if ("com.privarex.ipc.ResultActionAlertsSchedule".equalsIgnoreCase(action))
			{
				scheduleList = data.getParcelableArrayListExtra("com.privarex.ipc.ScheduleList");
				updateScheduleText(scheduleList);
			}
			if ("com.privarex.ipc.ResultActionMotionRegion".equalsIgnoreCase(action))
			{
				motionRegions = data.getParcelableArrayListExtra("com.privarex.ipc.MotionRegionList");
			}
			if ("com.privarex.ipc.ResultActionCameraSound".equalsIgnoreCase(action))
			{
				soundInfo = (CameraSoundInfo) data.getParcelableExtra("com.privarex.ipc.CameraSoundInfo");
				// Example: camera sound now on with the alert off, so the switch shows on and
				// request 28 is sent with true, committing soundAlertOn on success. Sound on with
				// the alert already on only updates the switch. Sound off always shows the switch
				// off and sends nothing.
				if (soundInfo.isSoundOn())
					if (soundAlertOn)
						soundSwitcher.setChecked(true, false);
					else {
						soundSwitcher.setChecked(true, false);
						sendSettingRequest(28, true);
					}
				else
					soundSwitcher.setChecked(soundInfo.isSoundOn() && soundAlertOn, false);
				// The mute schedule comes back under the same ScheduleList key as the alerts
				// schedule; the action check above keeps the two apart.
				muteScheduleList = data.getParcelableArrayListExtra("com.privarex.ipc.ScheduleList");
			}
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Back is handled on key release, and the result intent is set before finish so the caller
		// receives the committed states.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			setResultIntent();
			finish();
			handled = true;
		} else {
			handled = super.onKeyUp(keyCode, event);
		}
		return handled;
	}

	/**
	 * Packs the committed alert fields, lists and sound info under the same keys onCreate reads,
	 * so the caller can pass them back on the next launch.
	 */
	final void setResultIntent()
	{
		Intent intent = new Intent();
		intent.setAction("com.privarex.ipc.ResultActionAlerts");
		intent.putExtra("com.privarex.ipc.AlertsMotionStatus", motionAlertOn);
		intent.putExtra("com.privarex.ipc.AlertsSoundStatus", soundAlertOn);
		intent.putExtra("com.privarex.ipc.AlertsFaceStatus", faceAlertOn);
		intent.putExtra("com.privarex.ipc.AlertsEmailStatus", emailAlertOn);
		intent.putExtra("com.privarex.ipc.ScheduleList", scheduleList);
		intent.putExtra("com.privarex.ipc.MotionRegionList", motionRegions);
		intent.putExtra("com.privarex.ipc.muteScheduleList", muteScheduleList);
		intent.putExtra("com.privarex.ipc.CameraSoundInfo", soundInfo);
		setResult(RESULT_OK, intent);
	}
	
	/**
	 * Each branch follows one pattern. A selected switch, which is the disabled look from
	 * setViewEnabled, has its change undone 50 ms later instead of sent. Otherwise the surrounding
	 * views are updated and one request is sent, whose callback commits or reverts the change.
	 */
	private CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton button, final boolean isChecked) {
			final int id = button.getId();
			if (id ==  R.id.alerts_ss_motion_switcher)
			{
				if (motionSwitcher.isSelected()) {
					// The undo is posted so it runs after the current toggle completes, not inside
					// it.
					handler.postDelayed(
						new Runnable() {
							@Override
							public void run() {
								motionSwitcher.setChecked(!isChecked, false);
							}
						}, 50);
				} else {
					if (isChecked)
					{
						// Turning motion on enables the schedule block; the region block is
						// touched only when the toggle option is set, and shows only with region
						// support.
						alertsOffAtBlock.setEnabled(true);
						if (AppConfig.showMotionRegionOnToggle)
							motionRegionBlock.setVisibility(AppConfig.enableMotionRegions
								&& supportMotionRegions ? View.VISIBLE : View.GONE);
					} else {
						IPCamApplication.getInstance().logEvent("1_Settings_TurnOffMotionDetection");
						// Turning motion off keeps the schedule block enabled while another
						// detection switch is still on.
						alertsOffAtBlock.setEnabled(soundSwitcher.isChecked() || faceSwitcher.isChecked());
						motionRegionBlock.setVisibility(View.GONE);
					}
					sendSettingRequest(2, isChecked);
				}
			} else if (id == R.id.alerts_ss_sound_switcher) {
				if (soundSwitcher.isSelected()) {
					handler.postDelayed(
						new Runnable() {
							@Override
							public void run() {
								soundSwitcher.setChecked(!isChecked, false);
							}
						}, 50);
				} else {
					if (isChecked)
					{
						// With the camera's sound off nothing is sent yet: the dialog either opens
						// the sound screen, whose result may send request 28, or resets the
						// switch.
						if (!soundInfo.isSoundOn())
							showSoundOffDialog();
						else {
							alertsOffAtBlock.setEnabled(true);
							sendSettingRequest(28, isChecked);
						}
					} else {
						IPCamApplication.getInstance().logEvent("1_Settings_TurnOffSoundDetection");
						alertsOffAtBlock.setEnabled(motionSwitcher.isChecked() || faceSwitcher.isChecked());
						sendSettingRequest(28, isChecked);
					}
				}
			} else if (id ==  R.id.alerts_ss_face_switcher) {
				if (faceSwitcher.isSelected()) {
					handler.postDelayed(
						new Runnable() {
							@Override
							public void run() {
								faceSwitcher.setChecked(!isChecked, false);
							}
						}, 50);
				} else {
					if (isChecked)
					{
						// A camera that needs the face service gets the upgrade dialog instead of
						// a request, and both of that dialog's buttons set the switch back off.
						if (cameraInfo.needsFaceService())
							showServiceUpgradeDialog();
						else {
							alertsOffAtBlock.setEnabled(true);
							sendSettingRequest(66, isChecked);
						}
					} else {
						alertsOffAtBlock.setEnabled(soundSwitcher.isChecked() || motionSwitcher.isChecked());
						sendSettingRequest(66, isChecked);
					}
				}
			} else if (id ==  R.id.alerts_ss_email_switcher) {
				// Email changes go through setEmailAlert and PushAlertManager, not through the
				// setting command path.
				if (emailSwitcher.isSelected()) {
					handler.postDelayed(
						new Runnable() {
							@Override
							public void run() {
								emailSwitcher.setChecked(!isChecked, false);
							}
						}, 50);
				} else
					setEmailAlert(isChecked);
			}
		}
	};
	
	/**
	 * Message 1 dismisses DeviceUtils' own progress dialog, not the one held in progressDialog;
	 * message 2 shows tips of the type in arg1, adding a task-clearing runnable for the logout
	 * type.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				DeviceUtils.dismissProgressDialog();
				break;
			case 2:
			{
				final int type = msg.arg1;
				Runnable runnable = null;
				if (type == BaseActivity.TipsType_Logout)
					runnable = DeviceUtils.removeAllTasksRunnable(CameraSettingAlertsActivity.this);
				BaseActivity.showTips(type, runnable);
			}
				break;
			}
		}
	};

	// Receive new messages
	private ResultCallback messageListener = new ResultCallback() {

		@Override
		public void onMessage(String did) {
			// Status callbacks only post to the handler. The handler is created while the activity
			// is constructed, so the progress dialog is dismissed on the main thread.
			handler.sendEmptyMessage(1);
		}

		@Override
		public void onFailure(String did) {
			// Failures take the same path as messages, so only that dialog is dismissed.
			handler.sendEmptyMessage(1);
		}

		@Override
		public void onEvent(String did, int event, Object data) { }

		@Override
		public void onResponse(CameraEvent event, Object data) {
			if (event == CameraEvent.CameraMessage && data instanceof XmppMessage)
			{
				XmppMessage xmppMessage = (XmppMessage) data;
				// Only message type 1816 requests whose src id matches this camera, compared
				// case-insensitively, are acted on.
				if (xmppMessage.getMessageType() == 1816)
				{
					XmppRequest xmppRequest = (XmppRequest) xmppMessage;
					if (cameraInfo.getSrcId().equalsIgnoreCase(xmppRequest.getSrcId()))
					{
						// The value is read through its string form, so either an Integer or a
						// numeric string parses; -1 is skipped, and any other status is stored
						// before the enabled state is recomputed.
						int status = Integer.parseInt(String.valueOf(xmppRequest.getValue()));
						if (status != -1)
						{
							cameraInfo.setDeviceStatus(status);
							updateAlertsEnabled(P2pManager.isOnline(cameraInfo.getSrcId()));
						}
					}
				}
			}
		}
	};

	/**
	 * Shows the first non-null schedule's summary, plus a count of the others when the list has
	 * more than one entry. Example: [null, A, B] shows A's summary with 2, since the count is size
	 * minus one regardless of nulls. A null, empty or all-null list shows the no-repeat text.
	 */
	private void updateScheduleText(ArrayList<ScheduleInfo> list) {
		boolean isSchedule = false;
		if (list != null)
		{
			for (ScheduleInfo info : list)
			{
				if (info != null)
				{
					isSchedule = true;
					int n = list.size();
					if (n > 1) {
						offAtText.setText(String.format(getString(R.string.setting_schedule_epitomize2), 
								info.getSummary(false), n - 1));
					} else {
						offAtText.setText(info.getSummary(false));
					}
					break;
				}
			}
		}
		if (!isSchedule) {
			offAtText.setText(getString(R.string.setting_schedule_repeat_none));
		}
	}
	
	private void subscribePushStatus()
	{
		PushAlertManager.getStatus(cameraInfo.getSrcId(), new PushAlertCallback() {
			@Override
			public void onResult(int err, final Object para)
			{
				if (err == 0 && para instanceof SubscribeStatus)
				{
					// Bit 5 (value 32) of the flags marks email alerts on; for example, flags 0x21
					// pass the test and 0x01 do not.
					int magicBits = ((SubscribeStatus)para).getFlags();
					if ((magicBits & (1 << 5)) != 0) 
					{ //The email alert is set to on
						// Posted to the handler so the field and switch change on its thread;
						// passing false to setSwitchChecked keeps the listener from sending a new
						// request.
						handler.post(new Runnable() {
							@Override
							public void run() {
								emailAlertOn = true;
								setSwitchChecked(emailSwitcher, true, false);
							}
						});
					}
				}
			}
		});
	}

	/**
	 * The switch already shows the new value; the callback commits it, or on error restores the
	 * opposite value and shows a toast.
	 */
	private void setEmailAlert(final boolean enabled)
	{
		showProgressDialog();
		requestPending = true;
		PushAlertManager.setEmailAlert(cameraInfo.getSrcId(), enabled,
			new PushAlertCallback() {
				@Override
				public void onResult(int err, Object para) {
					dismissProgressDialog();
					if (err != 0) {
						emailAlertOn = !enabled;
						setSwitchChecked(emailSwitcher, emailAlertOn, false);
						DeviceUtils.showToast(CameraSettingAlertsActivity.this, R.string.setting_failed);
					} else {
						emailAlertOn = enabled;
						setSwitchChecked(emailSwitcher, emailAlertOn, false);
					}
					requestPending = false;
				}
			});
	}
	
	/**
	 * With isSelected false, the shared listener is detached around setChecked, so a programmatic
	 * change sends no request; with true, the listener fires as it would for a user tap.
	 */
	final void setSwitchChecked(SettingsSwitch switcher, boolean isChecked, boolean isSelected)
	{
		if (switcher != null)
		{
			if (isSelected)
			{
				switcher.setChecked(isChecked);
			} else {
				switcher.setOnCheckedChangeListener(null);
				switcher.setChecked(isChecked);
				switcher.setOnCheckedChangeListener(checkedListener);
			}
		}
	}
	
// Progress dialog
	private void showProgressDialog() {
		// The later setCancelable(false) overrides the cancelable argument passed to show, so the
		// user can't dismiss the dialog while a request runs.
		progressDialog = ProgressDialog.show(this, null, getString(R.string.connecting_message),
				true, true);
		progressDialog.setCancelable(false);
		progressDialog.setIndeterminateDrawable(this.getResources().getDrawable(
                R.drawable.loading_anim_large));
	}

	/**
	 * Exceptions from dismiss are printed, not thrown, and the field is cleared so a repeated call
	 * does nothing.
	 */
	final void dismissProgressDialog() {
		try {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Category 1793 updates a setting; command 2 is motion, 28 sound and 66 face detection.
	private void sendSettingRequest(final int requestCode, final Object requestValue)
	{
		// The dialog stays up until a matching response arrives; replies for another camera,
		// command or sub-command are ignored and leave it showing.
		showProgressDialog();
		// requestValue is cast to Boolean in both callbacks, so callers must pass a Boolean; the
		// purchase-service and XMPP paths apply the same commit and rollback rules.
		if (AppConfig.usePurchaseService)
		{
			PurchaseManager.sendCommand(cameraInfo.getSrcId(), requestCode, requestValue, new PurchaseCallback() {
				@Override
				public void onResult(String did, int requestCmd, int settingsCmd, Object result, int err) {
					if (cameraInfo.getSrcId().equalsIgnoreCase(did)
							&& requestCmd == 1793
							&& settingsCmd == requestCode)
					{
						dismissProgressDialog();
						if (err == 0)
						{
							if (requestCode == 2)
							{
								// On success the value is stored in the matching field; the switch
								// already shows it.
								motionAlertOn = (Boolean) requestValue;
							} else if (requestCode == 28)
							{
								soundAlertOn = (Boolean) requestValue;
							} else if (requestCode == 66)
							{
								faceAlertOn = (Boolean) requestValue;
							}
						} else {
							DeviceUtils.showToast(CameraSettingAlertsActivity.this, R.string.setting_failed);
							// On failure the switch is put back without firing the listener, and
							// the schedule block is recomputed from all three switches; for
							// motion, the region block also follows the restored switch.
							if (requestCode == 2)
							{
								setSwitchChecked(motionSwitcher, !(Boolean) requestValue, false);
								alertsOffAtBlock.setEnabled(motionSwitcher.isChecked()
										|| soundSwitcher.isChecked() || faceSwitcher.isChecked());
								if (motionSwitcher.isChecked() && AppConfig.showMotionRegionOnToggle)
									motionRegionBlock.setVisibility(AppConfig.enableMotionRegions
											&& supportMotionRegions ? View.VISIBLE : View.GONE);
								else
									motionRegionBlock.setVisibility(View.GONE);
							} else if (requestCode == 28)
							{
								setSwitchChecked(soundSwitcher, !(Boolean) requestValue, false);
								alertsOffAtBlock.setEnabled(motionSwitcher.isChecked()
										|| soundSwitcher.isChecked() || faceSwitcher.isChecked());
							} else if (requestCode == 66) {
								setSwitchChecked(faceSwitcher, !(Boolean) requestValue, false);
								alertsOffAtBlock.setEnabled(motionSwitcher.isChecked()
										|| soundSwitcher.isChecked() || faceSwitcher.isChecked());
							}
						}
					}
				}
			});
		} else {
			// Without the purchase service, the request goes directly over XMPP to the camera's
			// src id, with the request code as sub-command.
			XmppClient.send(cameraInfo.getSrcId(), new XmppRequest(1793, requestCode, requestValue),
				new XmppCallback() {
					@Override
					public void onResponse(String did, XmppMessage request, XmppResponse response) {
						if (cameraInfo.getSrcId().equalsIgnoreCase(did)
								&& response.getCommand() == 1793
								&& response.getSubCommand() == requestCode)
						{
							dismissProgressDialog();
							// Result code 0 is success; any other code triggers the same rollback
							// as the purchase path.
							if (response.getResultCode() == 0)
							{
								if (requestCode == 2)
								{
									motionAlertOn = (Boolean) requestValue;
								} else if (requestCode == 28)
								{
									soundAlertOn = (Boolean) requestValue;
								} else if (requestCode == 66)
								{
									faceAlertOn = (Boolean) requestValue;
								}
							} else {
								DeviceUtils.showToast(CameraSettingAlertsActivity.this, R.string.setting_failed);
								if (requestCode == 2)
								{
									setSwitchChecked(motionSwitcher, !(Boolean) requestValue, false);
									alertsOffAtBlock.setEnabled(motionSwitcher.isChecked()
											|| soundSwitcher.isChecked() || faceSwitcher.isChecked());
									if (motionSwitcher.isChecked() && AppConfig.showMotionRegionOnToggle)
										motionRegionBlock.setVisibility(AppConfig.enableMotionRegions
												&& supportMotionRegions ? View.VISIBLE : View.GONE);
									else
										motionRegionBlock.setVisibility(View.GONE);
								} else if (requestCode == 28)
								{
									setSwitchChecked(soundSwitcher, !(Boolean) requestValue, false);
									alertsOffAtBlock.setEnabled(motionSwitcher.isChecked()
											|| soundSwitcher.isChecked() || faceSwitcher.isChecked());
								} else if (requestCode == 66) {
									setSwitchChecked(faceSwitcher, !(Boolean) requestValue, false);
									alertsOffAtBlock.setEnabled(motionSwitcher.isChecked()
											|| soundSwitcher.isChecked() || faceSwitcher.isChecked());
								}
							}
						}
					}
				});
		}
	}

	/**
	 * A camera counts as usable when it is online and supported, or whenever isScheduleOn is true.
	 * Example: online but unsupported and not scheduled gives false, while offline but scheduled
	 * gives true. The schedule block also needs at least one detection switch on.
	 */
	final void updateAlertsEnabled(boolean isOnline)
	{
		boolean supportDev = cameraInfo.isDeviceSupported();
		boolean isReady = cameraInfo.isScheduleOn();
		isOnline &= supportDev;
		isOnline |= isReady;
	
		setViewEnabled(motionSwitcher, isOnline);
		setViewEnabled(soundSwitcher, isOnline);
		setViewEnabled(faceSwitcher, isOnline);
		setViewEnabled(findViewById(R.id.alerts_ll_motion_detection), isOnline);
		setViewEnabled(findViewById(R.id.alerts_ll_sound_detection), isOnline);
		setViewEnabled(alertsOffAtBlock, isOnline && (motionSwitcher.isChecked() || soundSwitcher.isChecked() || faceSwitcher.isChecked()));
	}
	
	/**
	 * A view gets one of three looks: enabled; enabled but selected, which click handlers treat as
	 * a failed operation; or plainly disabled. The middle look is used only when the config option
	 * is set and the camera can be edited.
	 */
	private void setViewEnabled(View view, boolean enabled)
	{
		if (enabled) {
			view.setEnabled(true);
			view.setSelected(false);
		} else {
			if (AppConfig.showDisabledAsSelected && cameraInfo.canEdit()) {
				// Stays clickable; a selected view shows the failure dialog when clicked.
				view.setEnabled(true);
				view.setSelected(true);
			} else {
				view.setEnabled(false);
				view.setSelected(false);
			}
		}
	}
	
	/**
	 * Dismisses any tracked dialog first, then shows a single-button notice whose button clears
	 * the field.
	 */
	final void showOperationFailedDialog()
	{
		{
			if (dialog != null) {
				dialog.dismiss();
				dialog = null;
			}
			dialog = DialogBuilder.newBuilder(this)
					.setTitle(getResources().getString(R.string.hmm))
					.setMessage(R.string.setting_operation_failed)
					.setPositiveButton(getResources().getString(R.string.setting_face_got_it), new DialogInterface.OnClickListener() {
			            public void onClick(DialogInterface dialog, int id) {
			                CameraSettingAlertsActivity.this.dialog = null;
			                dialog.dismiss();
			            }
			        })
					.create();
			dialog.setCancelable(true);
			dialog.show();
		}
	}

	/**
	 * Offers the sound settings screen under request code 0, with the current sound info and mute
	 * schedule, or cancels and resets the switch without sending a request.
	 */
	final void showSoundOffDialog()
	{
		{
			if (dialog != null) {
				dialog.dismiss();
				dialog = null;
			}
			dialog = DialogBuilder.newBuilder(this)
					.setTitle(DeviceUtils.getAppName(getApplicationContext()))
					.setMessage(getString(R.string.setting_camera_sound_offtip1))
					.setPositiveButton(getResources().getString(R.string.setting_camera_sound), new DialogInterface.OnClickListener() {
			            public void onClick(DialogInterface dialog, int id) {
			            	Intent intent = new Intent(CameraSettingAlertsActivity.this, CameraSettingSoundActivity.class);
			        		intent.putExtra("com.privarex.ipc.src", cameraInfo.getSrcId());
			        		intent.putExtra("com.privarex.ipc.ScheduleType", "com.privarex.ipc.ScheduleMute");
			        		intent.putExtra("com.privarex.ipc.CameraSoundInfo", soundInfo);
			        		intent.putExtra("com.privarex.ipc.ScheduleList", muteScheduleList);
			        		startActivityForResult(intent, 0);
			        		dialog.dismiss();
			        		CameraSettingAlertsActivity.this.dialog = null;
			            }
			        })
					.setNegativeButton(getResources().getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							setSwitchChecked(soundSwitcher, false, false);
							dialog.dismiss();
        		CameraSettingAlertsActivity.this.dialog = null;
						}
					}).create();
			if (dialog != null)
			{
				dialog.setCancelable(true);
				dialog.show();
			}
		}
	}

	/**
	 * The cancel and upgrade buttons both set the face switch back off without the listener, so no
	 * request is sent; upgrade then opens a purchase screen chosen by product configuration.
	 */
	final void showServiceUpgradeDialog() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		dialog = DialogBuilder.newBuilder(this)
				.setTitle(getResources().getString(
						R.string.uh_oh))
				.setMessage(
						getString(R.string.notification_need_service, 
								DeviceUtils.getServiceName(getApplicationContext())))
				.setNegativeButton(
						getResources().getString(
								R.string.btn_cancel), new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										setSwitchChecked(faceSwitcher, false, false);
				        dialog.dismiss();
				        CameraSettingAlertsActivity.this.dialog = null;
									}
								})
				.setPositiveButton(
						getResources().getString(
								R.string.upgrade), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
								CameraSettingAlertsActivity.this.dialog = null;
								
								setSwitchChecked(faceSwitcher, false, false);
								
								Intent intent = new Intent(CameraSettingAlertsActivity.this, DVRPlanActivity.class);
								// The default is the DVR plan screen. Privarex uses its own service
								// screen, and other products use the Hemu purchase screen when
								// that option is set.
								if (AppConfig.productType == ProductType.Privarex)
									intent.setClass(CameraSettingAlertsActivity.this, PrivarexServiceActivity.class);
								else if (AppConfig.useHemuPurchase)
									intent.setClass(CameraSettingAlertsActivity.this, HemuDVRPlanPurchaseActivity.class);
								
								// The chosen screen gets both the src and device ids and reports
								// back under request code 0, but onActivityResult acts only on its
								// three known actions.
								intent.putExtra("com.privarex.ipc.src", cameraInfo.getSrcId());
								intent.putExtra("com.privarex.ipc.did", cameraInfo.getDeviceId());
								startActivityForResult(intent, 0);
			            		}
					}).create();
		if (dialog != null)
		{
			dialog.setCancelable(true);
			dialog.show();
		}
	}

}

/*
 * Shows a live preview of one camera alongside its settings and sends setting changes to that
 * camera. onCreate reads the title, preview path, device id and IP address from the launching
 * Intent, registers SettingResultReceiver for five actions, builds the views, then asks
 * DeviceSettingManager for the motion-detect state and time zone. Replies arrive as broadcasts
 * that the receiver filters by src and turns into numbered messages for SettingHandler, which
 * updates the views and dismisses the loading dialog. The preview player is loaded by a
 * VideoPlayerTask and handed over through VideoPlayerListener and PlayerReadyRunnable, which
 * install it only if its task is still the current playerTask.
 */
package com.arcsoft.closeli.discovery;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.PlayerStateListener;
import com.arcsoft.closeli.PlaybackControl;
import com.arcsoft.closeli.VideoPlayer;
import com.arcsoft.closeli.VideoPlayerTask;
import com.arcsoft.closeli.utils.BaseActivity;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.utils.DialogBuilder;
import com.privarex.ipc.R;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class DeviceSettingActivity extends BaseActivity implements
		SurfaceHolder.Callback, PlayerStateListener {
	/**
	 * Pending preview loader; PlayerReadyRunnable compares a finished task's tag with this field,
	 * and the field is cleared once the player is installed or the task is cancelled.
	 */
	VideoPlayerTask playerTask;
	private SurfaceView surfaceView;
	SurfaceHolder surfaceHolder;
	/**
	 * Owned by this activity after PlayerReadyRunnable installs it; released and nulled in onStop
	 * and when a zero width is reported.
	 */
	VideoPlayer player;
	private ProgressBar videoProgress;
	String title;
	String newName;
	/**
	 * Preview source; when null no player task is started and the progress bar stays hidden.
	 */
	String path;
	/**
	 * Device id that every broadcast reply is matched against, ignoring case, before a success
	 * message reaches the handler.
	 */
	String src;
	String ipAddress;
	TextView nameView;

	private AlertDialog renameDialog;
	boolean loaded = false;
	ToggleButton motionDetectToggle;

	private final int msgRenameOk = 0x04;
	private final int msgRenameFailed = 0x05;
	private final int msgMotionOn = 0x06;
	private final int msgMotionOff = 0x07;
	private final int msgMotionStatusOn = 0x08;
	private final int msgMotionStatusOff = 0x09;
	private final int msgTimeZone = 0x0A;
	private final int msgRenameError = 0x0B;
	BroadcastReceiver receiver = new SettingResultReceiver(this);
	private ProgressDialog progressDialog;
	/**
	 * Built while the activity is constructed, so its messages run on the main thread; both the
	 * receiver and the player listener route their work through it before touching views.
	 */
	Handler handler = new SettingHandler(this);
	private ToggleButton nightVisionToggle;
	private ToggleButton slowShutterToggle;
	private ToggleButton audioDetectToggle;
	private ToggleButton dayNightToggle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.device_setting);
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		title = (String) intent
				.getCharSequenceExtra("com.privarex.ipc.Title");
		path = intent.getStringExtra("com.privarex.ipc.path");
		src = intent.getStringExtra("com.privarex.ipc.src");
		ipAddress = intent
				.getStringExtra("com.privarex.ipc.IpAddress");

		// All five actions go to one receiver, and this registration is paired with
		// unregisterReceiver in onDestroy.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.privarex.ipc.GetMotionDetect");
		filter.addAction("com.privarex.ipc.SetDeviceName");
		filter.addAction("com.privarex.ipc.SetMotionDetect");
		filter.addAction("com.privarex.ipc.GetDeviceTimeZone");
		filter.addAction("com.privarex.ipc.SetDeviceTimeZone");
		registerReceiver(receiver, filter);
		initViews();

		// The loading dialog is shown after both requests go out; only the motion-status reply
		// (handler case 8 or 9) dismisses it, because the time zone reply does not call
		// hideLoading.
		loadDeviceInfo();
	}

	private void initViews() {
		surfaceView = (SurfaceView) findViewById(R.id.device_setting_surface_view);
		surfaceView.setVisibility(View.VISIBLE);
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(this);
		surfaceHolder.setFormat(DeviceUtils.getPixelFormat());
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_NORMAL);

		videoProgress = (ProgressBar) findViewById(R.id.device_setting_video_progress);
		// Without a preview path the spinner is hidden from the start; surfaceCreated repeats the
		// same choice.
		if (path == null) {
			videoProgress.setVisibility(View.GONE);
		}

		nameView = (TextView) findViewById(R.id.device_setting_name);
		nameView.setText(title);

		ImageButton editBtn = (ImageButton) findViewById(R.id.device_setting_name_edit);
		editBtn.setOnClickListener(new NameEditClickListener(this));

		findViewById(R.id.setting_back_logo).setOnClickListener(new BackClickListener(this));

		nightVisionToggle = (ToggleButton) findViewById(R.id.device_setting_tbtn_night_vision);
		nightVisionToggle.setOnClickListener(new NightVisionClickListener(this));

		slowShutterToggle = (ToggleButton) findViewById(R.id.device_setting_tbtn_slow_shutter);
		slowShutterToggle.setOnClickListener(new SlowShutterClickListener(this));

		if (AppConfig.showTimeZone) {
			LinearLayout timeZoneItem = (LinearLayout) findViewById(R.id.device_setting_ll_timezone);
			timeZoneItem.setVisibility(View.VISIBLE);
			timeZoneItem.setOnClickListener(new TimeZoneClickListener(this));
			TextView tvTimeZoneDetails = (TextView) findViewById(R.id.device_setting_tv_tz_details);
			// A tag is set before any reply arrives so TimeZoneClickListener reads a String;
			// handler case 10 later stores the raw time zone here.
			tvTimeZoneDetails.setTag("");
		} else {
			findViewById(R.id.device_setting_ll_timezone).setVisibility(
					View.GONE);
		}

		motionDetectToggle = (ToggleButton) findViewById(R.id.device_setting_tbtn_motion_detect);
		motionDetectToggle.setOnClickListener(new MotionDetectToggleListener(this));

		findViewById(R.id.device_setting_ll_motion_detect)
				.setOnClickListener(new MotionDetectClickListener(this));

		audioDetectToggle = (ToggleButton) findViewById(R.id.device_setting_tbtn_audio_detect);
		audioDetectToggle.setOnClickListener(new AudioDetectToggleListener(this));

		findViewById(R.id.device_setting_ll_audio_detect).setOnClickListener(
				new AudioDetectClickListener(this));
		// Must follow setOnClickListener, since that call makes the view clickable again; the row
		// then ignores taps while its toggle still works.
		findViewById(R.id.device_setting_ll_audio_detect).setClickable(false);

		dayNightToggle = (ToggleButton) findViewById(R.id.device_setting_tbtn_day_night);
		dayNightToggle.setOnClickListener(new DayNightToggleListener(this));
	}

	@Override
	public void onResume() {
		AppConfig.playerInBackground = false;
		super.onResume();
	}

	@Override
	public void onStop() {
		// The surface is detached before release so the player stops drawing into a holder that
		// may already be gone.
		if (player != null) {
			player.setSurface(null);
			player.release();
			player = null;
		}
		super.onStop();
	}

	@Override
	public void onDestroy() {
		// Dismissing any loading dialog here keeps it from outliving the window.
		unregisterReceiver(receiver);
		hideLoading();
		// Nulling the field also makes a later PlayerReadyRunnable fail its tag check and release
		// the player it carries.
		if (playerTask != null) {
			playerTask.cancel();
			playerTask = null;
		}
		super.onDestroy();
	}

	private void loadDeviceInfo() {
		DeviceSettingManager manager = new DeviceSettingManager(this);
		// 9005 is passed unchanged in every DeviceSettingManager call in this code.
		manager.getMotionDetect(src, ipAddress, 9005);
		manager.getTimeZoneAsync(src, ipAddress, 9005);

		showLoading();
	}

	final void showRenameDialog() {
		// Seeds newName with the current title so pressing OK without editing sends the existing
		// name; NameTextWatcher overwrites it on each edit.
		newName = title;
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View renameView = inflater.inflate(R.layout.rename_view, null);
		EditText nameEdit = (EditText) renameView
				.findViewById(R.id.renameview_te_name);
		nameEdit.setText(title);
		nameEdit.addTextChangedListener(new NameTextWatcher(this, nameEdit));

		// Below API 11 the inflated view gets an explicit white background.
		if (DeviceUtils.getSdkVersion() < 11) {
			renameView.setBackgroundColor(getResources().getColor(
					R.color.clr_white));
		}

		renameDialog = DialogBuilder
				.newBuilder(this)
				.setTitle(getResources().getString(R.string.rename))
				.setView(renameView)
				.setPositiveButton(
						getResources().getString(R.string.btn_ok),
						new RenameOkListener(this, renameView))
				.setNegativeButton(
						getResources().getString(R.string.btn_cancel),
						new RenameCancelListener(this, renameView)).create();

		renameDialog.setOnShowListener(new RenameDialogShowListener(this, nameEdit));
		// Not cancelable, so only the two buttons close it; both hide the keyboard before
		// dismissing.
		renameDialog.setCancelable(false);
		renameDialog.show();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// A task left from an earlier surface is cancelled and dropped so its result fails the tag
		// check in PlayerReadyRunnable.
		if (playerTask != null) {
			playerTask.cancel();
			playerTask = null;
		}
		if (path != null) {
			videoProgress.setVisibility(View.VISIBLE);
			playerTask = new VideoPlayerTask("", this, new VideoPlayerListener(this));
			playerTask.execute();
		} else {
			videoProgress.setVisibility(View.GONE);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	@Override
	public void onStarted(PlaybackControl ctrl) {
	}

	@Override
	public void onStopped(PlaybackControl ctrl) {
		player.play();
	}

	@Override
	public void onCompleted(PlaybackControl ctrl) {
	}

	@Override
	public void onProgress(PlaybackControl ctrl, int progress) {
	}

	@Override
	public void onSizeChanged(PlaybackControl ctrl, int width, int height) {
		// A zero width is treated as no usable video: the spinner goes and the player is released.
		if (width == 0) {
			videoProgress.setVisibility(View.GONE);
			if (player != null) {
				player.setSurface(null);
				player.release();
				player = null;
			}
		}
	}

	@Override
	public void onMuteChanged(PlaybackControl ctrl, boolean mute) {

	}

	@Override
	public void onPauseChanged(PlaybackControl ctrl, boolean pause) {
		// The spinner is hidden and the preview resized once the player reports a pause state
		// change.
		videoProgress.setVisibility(View.GONE);
		adjustVideoSize();
	}

	@Override
	public void onStateChanged(int event) {
	}

	private void adjustVideoSize() {
		if (surfaceView == null || player == null)
			return;

		ViewGroup.LayoutParams layoutParams = surfaceView.getLayoutParams();

		// keep the preview at a 16:9 aspect ratio
		layoutParams.height = layoutParams.width * 9 / 16;

		player.setRect(0, 0, layoutParams.width, layoutParams.height);
	}

	final void showLoading() {
		// Closing any existing dialog first keeps at most one loading dialog open at a time.
		hideLoading();
		progressDialog = ProgressDialog.show(this, null, null, true, true);
		progressDialog.setIndeterminateDrawable(getResources().getDrawable(
				R.drawable.loading_anim_large));
		// show() is called with cancelable true, so this later call is what stops the back key
		// from closing the dialog.
		progressDialog.setCancelable(false);
		progressDialog.setOnKeyListener(new ProgressKeyListener(this));
	}

	final void hideLoading() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
}

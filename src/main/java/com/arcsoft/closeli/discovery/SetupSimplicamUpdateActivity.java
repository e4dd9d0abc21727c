/*
 * Runs the camera firmware update screen, from the prompt through download, install and a live
 * preview when the update is done. onCreate looks up the camera by the id passed in the intent,
 * and the got-it and try-again buttons start the update. Progress reaches messageHandler from the
 * camera's DownloadStatusListener and from P2P messages, and MSG_REFRESH re-posts itself every
 * second to poll the camera's downloading and installing state. Success starts a muted live stream
 * through VideoPlayerTask and DeviceStreamSession. Confirming success sends the phone's time zone
 * to the camera, then the screen closes. The destroyed flag makes every late callback and handler
 * message do nothing.
 */
package com.arcsoft.closeli.discovery;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.Logger;
import com.arcsoft.closeli.LivePlayer;
import com.arcsoft.closeli.PlaybackControl;
import com.arcsoft.closeli.PlayerListener;
import com.arcsoft.closeli.PlayerStateListener;
import com.arcsoft.closeli.ResultCallback;
import com.arcsoft.closeli.VideoPlayer;
import com.arcsoft.closeli.VideoPlayerTask;
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.events.CameraEvent;
import com.arcsoft.closeli.events.P2pManager;
import com.arcsoft.closeli.purchase.PurchaseCallback;
import com.arcsoft.closeli.purchase.PurchaseManager;
import com.arcsoft.closeli.stream.DeviceStreamSession;
import com.arcsoft.closeli.playback.StreamListener;
import com.arcsoft.closeli.update.CameraListUpdater;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.utils.DownloadStatusListener;
import com.arcsoft.closeli.utils.TimeZoneUtils;
import com.arcsoft.closeli.widget.ProgressBarImageView;
import com.arcsoft.closeli.xmpp.XmppMessage;
import com.arcsoft.closeli.xmpp.XmppRequest;
import com.arcsoft.closeli.xmpp.XmppResponse;
import com.arcsoft.closeli.xmpp.XmppResultPacket;
import com.privarex.ipc.R;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

public class SetupSimplicamUpdateActivity extends Activity {
	String TAG = "SimplicamUpdate";

	/**
	 * Looked up from CameraManager by srcId in onCreate and again in onResume; in both places a
	 * null result finishes the activity before any view uses it.
	 */
	CameraInfo camera = null;
	View loadingBar;
	SurfaceView videoView;
	/**
	 * Created once, on the first showSuccessView, and reused after that; playerReadyListener reads
	 * its play URL and levels.
	 */
	DeviceStreamSession updateDownloader;
	/**
	 * Set only by playerReadyListener once the player task delivers a player; paused and cleared
	 * in onDestroy and sendTimezoneInfo.
	 */
	LivePlayer player;
	/**
	 * The running player task; each new one cancels the previous one, and playerReadyListener
	 * clears this field once its player arrives.
	 */
	VideoPlayerTask firmwareUpdater;
	/**
	 * True only after playback reports a pause change; until then the layout listener and
	 * onMuteChanged leave the player and the loading bar alone.
	 */
	boolean videoReady = false;
	TextView titleText;
    Button goToMainButton;
	/**
	 * What messageHandler does with each code: MSG_FAILED shows a generic failure, MSG_REFRESH
	 * re-reads the update state, and MSG_COMPLETED shows the success view.
	 */
	private final int MSG_FAILED = 1;
	private final int MSG_REFRESH = 2;
	private final int MSG_COMPLETED = 3;
	/**
	 * The camera id; onRestoreInstanceState may overwrite it, and sendTimezoneInfo uses it to
	 * address the camera.
	 */
	String srcId = "";
	private ProgressDialog progressDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.setup_simplicam_prepare_to_update);
        setRequestedOrientation(DeviceUtils.isPhone(this) ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

        srcId = getIntent().getStringExtra("com.privarex.ipc.src");
        // Preview width in pixels for non-phone devices; the default of -1 turns off the 16:9
        // resizing in setupLayoutListener.
        showWidth = getIntent().getIntExtra("com.privarex.ipc.UpgradeShowAreaWidth", -1);

        camera = CameraManager.getInstance().getCamera(srcId);
        if (camera == null){
            finish();

            return;
        }

        staticImage = (ImageView) findViewById(R.id.setup_simplicam_prepare_to_update_static);
        downloadingView = findViewById(R.id.setup_simplicam_prepare_to_update_downloading);
        installingView = findViewById(R.id.setup_simplicam_prepare_to_update_installing);
        playArea = findViewById(R.id.setup_simplicam_prepare_to_update_lv_play_area);
        loadingBar = (ProgressBar) findViewById(R.id.setup_simplicam_prepare_to_update_pb_loading);
        loadingBar.setVisibility(View.GONE);
        titleText = (TextView)findViewById(R.id.setup_simplicam_prepare_to_update_content);
        // The title text differs for a mandatory upgrade. The download and install views and the
        // try-again handler pick it with the same check.
        if(camera.isMandatoryUpgrade()) {
            titleText.setText(getString(R.string.simpilcam_update_got_to_mainpage_content_force));
        } else {
            titleText.setText(getString(R.string.simpilcam_update_got_to_mainpage_content_normal));
        }

        goToMainButton = (Button)findViewById(R.id.setup_simplicam_prepare_to_update_btn_go_to_mainpage);
        goToMainButton.setVisibility(View.GONE);
        goToMainButton.setOnClickListener(new View.OnClickListener() {
        	@Override
        	public void onClick(View v) {
        		SetupSimplicamUpdateActivity.this.finish();
        	}
        });

        // Registered here and removed in onDestroy; it starts status refreshes when the camera
        // sends messages about this update.
        P2pManager.addListener(cameraMessageListener);

        // Leaves only the static image visible and sets currentState to STATE_PREPARING, so
        // onResume does not start video until the update succeeds.
        showPreparingView();

        bindGotItButton();

        setupLayoutListener();
    }

	View showImageArea;
	private void setupLayoutListener() {
		showImageArea = findViewById(R.id.setup_simplicam_prepare_to_update_lv_show_image_area);
		showImageArea.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
				// On phones the width is rebuilt from the screen width less twice the side margin.
				// For example, 1080 - 2 * 30 = 1020, so each area becomes 1020 x 573, since 9180 /
				// 16 is 573.75 and integer division drops the fraction.
				if (DeviceUtils.isPhone(getApplicationContext())) {
					int width = DeviceUtils.getScreenWidth(getApplicationContext());
					showWidth = width - getResources().getDimensionPixelSize(R.dimen.setting_title_margin_left) * 2;
				}

				// keep every preview area at a 16:9 ratio (once per width: a resize lays out again)
				if (showWidth > 0 && showImageArea.getLayoutParams().width != showWidth) {
					ViewGroup.LayoutParams layoutParams = showImageArea.getLayoutParams();
					layoutParams.width = showWidth;
					layoutParams.height = (layoutParams.width * 9) / 16;
					showImageArea.setLayoutParams(layoutParams);

					layoutParams = downloadingView.getLayoutParams();
					layoutParams.width = showWidth;
					layoutParams.height = (layoutParams.width * 9) / 16;
					downloadingView.setLayoutParams(layoutParams);

					layoutParams = installingView.getLayoutParams();
					layoutParams.width = showWidth;
					layoutParams.height = (layoutParams.width * 9) / 16;
					installingView.setLayoutParams(layoutParams);

					layoutParams = playArea.getLayoutParams();
					layoutParams.width = showWidth;
					layoutParams.height = (layoutParams.width * 9) / 16;
					playArea.setLayoutParams(layoutParams);
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		Logger.log(TAG, "onDestroy");
		// The flag is set before any cleanup, so handler messages and listener callbacks that
		// arrive later return early. That also ends the MSG_REFRESH loop, which re-posts only when
		// it runs.
		super.onDestroy();
		videoReady = false;

		destroyed = true;
		P2pManager.removeListener(cameraMessageListener);

		// Cancels a player task that has not delivered its player yet, and pauses any player that
		// is already streaming.
		if (firmwareUpdater != null) {
			firmwareUpdater.cancel();
			firmwareUpdater = null;
		}

		if (player != null) {
			player.pause();
			player = null;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Logger.log(TAG, "onResume");
		// Only a screen already in the success state restarts its preview. currentState can come
		// from onRestoreInstanceState, which runs before onResume when the activity is recreated.
		if (currentState != STATE_VIDEO) {
			return;
		}

        camera = CameraManager.getInstance().getCamera(srcId);
        if (camera == null){
			finish();
			return;
		}

		showSuccessView();
	}

	private void setupVideoSurface() {
		videoView = (SurfaceView) findViewById(R.id.setup_simplicam_prepare_to_update_sv_video);
        videoView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
				// The layout can change before a player exists or before it reports ready; only
				// then is the player's draw rectangle matched to the surface size.
				if (videoView == null || player == null || videoReady == false) {
					return;
				}
				player.setRect(0, 0, videoView.getWidth(), videoView.getHeight());
			}
		});
		// The player draws into this holder, which playerReadyListener hands to it before it opens
		// the stream.
		SurfaceHolder holder = videoView.getHolder();
		holder.addCallback(surfaceCallback);
		holder.setSizeFromLayout();
		holder.setFormat(DeviceUtils.getPixelFormat());
		holder.setType(SurfaceHolder.SURFACE_TYPE_NORMAL);
	}

	private SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			// Once the surface goes away after video was ready, any player task still pending is
			// cancelled, because it has nothing left to draw on.
			if (videoReady && firmwareUpdater != null) {
				firmwareUpdater.cancel();
				firmwareUpdater = null;
			} 
		}
	};

	public void bindGotItButton() {
		final TextView view = (TextView) findViewById(R.id.setup_simplicam_prepare_to_update_btn_gotit);
		
		// Without the button or the camera there is nothing to bind, so the prompt stays inert.
		if (view == null || camera == null) {
			return;
		}
		
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Do the start to upgrade the camera.
				showDownloadingView();
				// The listener is attached before startUpdate so that no early progress or failure
				// callback is missed.
				camera.setUpdateListener(progressListener);
				camera.startUpdate();
				view.setVisibility(View.GONE);
				goToMainButton.setVisibility(View.VISIBLE);
				// Starts the one-second polling loop; showSuccessView, showFailure or the
				// destroyed flag stops it.
				messageHandler.sendEmptyMessage(MSG_REFRESH);
			}
		});
	}

	private final ResultCallback cameraMessageListener = new ResultCallback() {

		@Override
		public void onEvent(String name, int event, Object object) {
		}

		@Override
		public void onResponse(CameraEvent event, Object result) {
			if (event == CameraEvent.CameraMessage) {
				if (result instanceof XmppRequest) {
					XmppRequest request = (XmppRequest) result;
					// A request refreshes the view only if it comes from this camera and the
					// camera still reports that it is downloading.
					if (camera.getDeviceId().equals(request.getDeviceId())) {
						if (camera.isDownloading()) {
							Logger.log(TAG, "Get Downloading Status");
							messageHandler.sendEmptyMessage(MSG_REFRESH);
						}
					}
				} else if (result instanceof XmppResponse) {
					XmppResponse response = (XmppResponse) result;
					// Only responses with this command code, a zero result code and a matching
					// device id refresh the view; the id is compared without regard to case.
					if (response.getCommand() == 4097) {
						XmppResultPacket packet = (XmppResultPacket) result;
						if (packet.getResultCode() == 0 && camera.getDeviceId().equalsIgnoreCase(packet.getDeviceId())) {
							Logger.log(TAG, "Get Downloading Status");
							messageHandler.sendEmptyMessage(MSG_REFRESH);
						}
					}
				}
			}
		}

		@Override
		public synchronized void onFailure(String error) {
		}

		@Override
		public synchronized void onMessage(String message) {
		}
	};

    final DownloadStatusListener progressListener = new DownloadStatusListener() {

        @Override
        public void onDownloadProgress(String id, int current) {
            // Each callback returns at once after onDestroy, so nothing is posted to a closed
            // screen.
            if (destroyed) {
                return;
            }
            Logger.log(TAG, "Get onProgressChanged Status, srcId = " + id + ", progress = " + current);
            messageHandler.sendEmptyMessage(MSG_REFRESH);
        }

        @Override
        public void onDownloadTimeout(String id) {
            if (destroyed) {
                return;
            }
            Logger.log(TAG, "Get onDownloadingTimeout Status, srcId = " + id);
            // Download and install timeouts both end in the generic unknown-error failure.
            messageHandler.sendEmptyMessage(MSG_FAILED);
        }

        @Override
        public void onInstallTimeout(String id) {
            if (destroyed) {
                return;
            }
            Logger.log(TAG, "Get onInstallingTimeout Status, srcId = " + id);
            messageHandler.sendEmptyMessage(MSG_FAILED);
        }

        @Override
        public void onUpdateFailed(String id, int error) {
            if (destroyed) {
                return;
            }
            Logger.log(TAG, "Get onFailed Status, srcId = " + id);
            // A reported failure calls onUpdateResult directly, so the camera's own error code
            // reaches showFailure and the camera's update state is cleared.
            onUpdateResult(id, true, error);
        }

        @Override
        public void onUpdateCompleted(String id) {
            if (destroyed) {
                return;
            }
            Logger.log(TAG, "Get onCompleted Status, srcId = " + id);
            messageHandler.sendEmptyMessage(MSG_COMPLETED);
        }
    };

	@SuppressLint("HandlerLeak")
	Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			// Messages already queued when the activity is destroyed are dropped here.
			if (destroyed) {
				return;
			}
			switch (message.what) {
			case MSG_FAILED:
				showFailure(R.string.update_error_unknown);
				break;
			case MSG_REFRESH:
				resumeUpdateStatus();
				// After each refresh another refresh is queued 1000 ms later. This keeps the view
				// tracking download and install until the queue is cleared.
				messageHandler.sendEmptyMessageDelayed(MSG_REFRESH, 1000);
				break;
			case MSG_COMPLETED:
				showSuccessView();
				break;
			}
		}
	};

	private ImageView staticImage;
	View downloadingView;
	View installingView;
	View playArea;
	/**
	 * The view states: preparing (static image), downloading, installing, and video after success.
	 * onSaveInstanceState saves the current one.
	 */
	private int STATE_PREPARING = 0;
	private int STATE_DOWNLOADING = 1;
	private int STATE_INSTALLING = 2;
	private int STATE_VIDEO = 3;
	private int currentState = STATE_PREPARING;
	int showWidth = -1;
	/**
	 * Set in onDestroy and in sendTimezoneInfo when no time zone is sent. Every listener, the
	 * handler and downloadListener check it.
	 */
	boolean destroyed = false;

	/**
	 * The preview areas share one slot, and each show*View method makes exactly one of them
	 * visible and records the matching state.
	 */
	private void showPreparingView() {
		staticImage.setVisibility(View.VISIBLE);
		downloadingView.setVisibility(View.GONE);
		installingView.setVisibility(View.GONE);
		playArea.setVisibility(View.GONE);
		currentState = STATE_PREPARING;
	}

	final void showDownloadingView() {
		staticImage.setVisibility(View.GONE);
		downloadingView.setVisibility(View.VISIBLE);
		installingView.setVisibility(View.GONE);
		playArea.setVisibility(View.GONE);
		currentState = STATE_DOWNLOADING;

        if(camera.isMandatoryUpgrade()) {
            titleText.setText(getString(R.string.simpilcam_update_got_to_mainpage_content_force));
        } else {
            titleText.setText(getString(R.string.simpilcam_update_got_to_mainpage_content_normal));
        }
        findViewById(R.id.setup_simplicam_prepare_to_update_btn_try_later).setVisibility(View.GONE);
        goToMainButton.setVisibility(View.VISIBLE);

		ProgressBarImageView progress = (ProgressBarImageView) findViewById(R.id.setup_simplicam_prepare_to_update_pb_downloading);
		progress.setProgressBarColor(getApplicationContext().getResources().getColor(R.color.clr_download_progress));
		// The download bar shows the camera's progress value as it is.
		progress.setProgress(camera.getUpdateProgress());

	}
	
	private void showInstallingView() {
		staticImage.setVisibility(View.GONE);
		downloadingView.setVisibility(View.GONE);
		installingView.setVisibility(View.VISIBLE);
		playArea.setVisibility(View.GONE);
		currentState = STATE_INSTALLING;

        if(camera.isMandatoryUpgrade()) {
            titleText.setText(getString(R.string.simpilcam_update_got_to_mainpage_content_force));
        } else {
            titleText.setText(getString(R.string.simpilcam_update_got_to_mainpage_content_normal));
        }
        findViewById(R.id.setup_simplicam_prepare_to_update_btn_try_later).setVisibility(View.GONE);
        goToMainButton.setVisibility(View.VISIBLE);

		ProgressBarImageView progress = (ProgressBarImageView) findViewById(R.id.setup_simplicam_prepare_to_update_pb_installing);
		progress.setProgressBarColor(getApplicationContext().getResources().getColor(R.color.clr_install_progress));
		// The install bar never shows less than 5: a progress of 0 shows 5, while 40 shows 40.
		progress.setProgress(Math.max(5, camera.getUpdateProgress()));
	}

	final void showVideoView() {
		staticImage.setVisibility(View.GONE);
		downloadingView.setVisibility(View.GONE);
		installingView.setVisibility(View.GONE);
		playArea.setVisibility(View.VISIBLE);
		currentState = STATE_VIDEO;
	}

	final void showSuccessView() {
        // Stops the refresh loop first, so a queued refresh cannot switch the screen back to the
        // download or install view.
        messageHandler.removeMessages(MSG_REFRESH);
        goToMainButton.setVisibility(View.GONE);
        findViewById(R.id.setup_simplicam_prepare_to_update_btn_try_later).setVisibility(View.GONE);
        TextView okBtn = (TextView)findViewById(R.id.setup_simplicam_prepare_to_update_btn_gotit);
        okBtn.setVisibility(View.VISIBLE);
        okBtn.setText(getString(R.string.update_success_ok));
        // The got-it button is reused as the success confirmation. Pressing it sends the time
        // zone, and that closes the screen.
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 sendTimezoneInfo();
            }
        });
        titleText.setText(getString(R.string.update_success_desc));
		setupVideoSurface();
		// With a thumbnail, the static image stays up sized to 16:9 until playback reports ready.
		// Without one, the empty play area is shown at once.
		if (camera.getThumbnail() != null) {
			showPreparingView();
			staticImage.setImageBitmap(camera.getThumbnail());

			ViewGroup.LayoutParams params = staticImage.getLayoutParams();
			params.width = showWidth;
			params.height = (params.width * 9) / 16;
			staticImage.setLayoutParams(params);
		} else {
			showVideoView();
		}

		loadingBar.setVisibility(View.VISIBLE);
		// Any earlier player task is cancelled so that only one task feeds the player.
		if (firmwareUpdater != null) {
			firmwareUpdater.cancel();
			firmwareUpdater = null;
		}

		if (updateDownloader == null) {
			updateDownloader = new DeviceStreamSession(getApplicationContext(), camera, false, false);
			updateDownloader.setListener(downloadListener);
		}

		// The new task reports its player to playerReadyListener and its playback events to
		// playerStateListener.
		firmwareUpdater = new VideoPlayerTask(null, playerStateListener, playerReadyListener);
		firmwareUpdater.execute();
		// Recording STATE_VIDEO lets onResume and a saved instance state rebuild this success
		// view.
		currentState = STATE_VIDEO;
	}

	/**
	 * Stops polling, shows the error for this camera, and offers two buttons: update later closes
	 * the screen, and try again restarts the update.
	 */
	public void showFailure(int error) {
        messageHandler.removeMessages(MSG_REFRESH);
        goToMainButton.setVisibility(View.GONE);
		CameraListUpdater.showUpdateError(this, camera.getName(), error);

        titleText.setText(getString(R.string.simpilcam_update_failed));
		final View view = findViewById(R.id.setup_simplicam_prepare_to_update_btn_try_later);
		view.setVisibility(View.VISIBLE);
		showPreparingView();

        Button upgradeLater = (Button)findViewById(R.id.setup_simplicam_prepare_to_update_btn_update_later);
        upgradeLater.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                SetupSimplicamUpdateActivity.this.finish();
            }
        });

		// Repeats the got-it steps: restores the title, attaches the listener, starts the update,
		// starts polling and shows the download view.
		Button okBtn = (Button) findViewById(R.id.setup_simplicam_prepare_to_update_btn_try_again);
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				view.setVisibility(View.GONE);
                goToMainButton.setVisibility(View.VISIBLE);
                if(camera.isMandatoryUpgrade()) {
                    titleText.setText(getString(R.string.simpilcam_update_got_to_mainpage_content_force));
                } else {
                    titleText.setText(getString(R.string.simpilcam_update_got_to_mainpage_content_normal));
                }
				camera.setUpdateListener(progressListener);
				camera.startUpdate();
				messageHandler.sendEmptyMessage(MSG_REFRESH);
				showDownloadingView();
			}
		});
	}

	/**
	 * Downloading wins if the camera reports both states. If it reports neither, the current view
	 * stays as it is.
	 */
	public void resumeUpdateStatus() {
		if (camera == null) {
			return;
		}
		if (camera.isDownloading()) {
			showDownloadingView();
		} else if (camera.isInstalling()) {
			showInstallingView();
		}
	}

	private StreamListener downloadListener = new StreamListener() {
		@Override
		public boolean isCancelled() {
			return destroyed;
		}
	};

	private PlayerListener playerReadyListener = new PlayerListener() {

		// Runs when the player task has a player ready. videoReady goes back to false until
		// playback reports in, the task reference is dropped, and the stream from updateDownloader
		// is opened on the video surface.
		@Override
		public void onPlayerEvent(VideoPlayer video, Object object) {
			videoReady = false;
			firmwareUpdater = null;
			player = (LivePlayer) video;
			player.setSurface(videoView.getHolder());
			player.open(updateDownloader.getPlayUrl());
			player.setLevels(updateDownloader.getLevels());
			// The preview is played muted.
			player.setVolume(0.0F);
            
			player.play();
		}
	};

	private PlayerStateListener playerStateListener = new PlayerStateListener() {

		@Override
		public void onStarted(PlaybackControl control) {
		}

		@Override
		public void onCompleted(PlaybackControl control) {
		}

		@Override
		public void onStopped(PlaybackControl control) {
			// Stopped playback is restarted at once, so the preview keeps running until the player
			// is paused in teardown.
			control.play();
		}

		@Override
		public void onStateChanged(int state) {
		}

		@Override
		public void onPauseChanged(PlaybackControl control, boolean paused) {
			// A paused report is taken as playback being ready: the loading bar hides, the play
			// area is shown, and the player is fitted to the surface.
			if (paused) {
				videoReady = true;
				loadingBar.setVisibility(View.GONE);
				showVideoView();
				player.setRect(0, 0, videoView.getWidth(), videoView.getHeight());
			}
		}

		@Override
		public void onSizeChanged(PlaybackControl control, int width, int height) {
		}

		@Override
		public void onProgress(PlaybackControl control, int pos) {
		}

		@Override
		public void onMuteChanged(PlaybackControl control, boolean mute) {
			// Before video is ready the loading bar stays as showSuccessView left it. After that,
			// the mute state shows or hides it.
			if (!videoReady) {
				return;
			}

			if (mute) {
				loadingBar.setVisibility(View.VISIBLE);
			} else {
				loadingBar.setVisibility(View.GONE);
			}
		}
	};

	public void sendTimezoneInfo() {
		// A time zone is sent only when syncing is on, the id is non-empty and the camera is
		// online through P2P; otherwise the screen just closes.
		if (AppConfig.timeZoneSyncEnabled && !TextUtils.isEmpty(srcId) && P2pManager.isOnline(srcId)) {
			TimeZone default_time_zone_obj = TimeZone.getDefault();

			if (AppConfig.useSupportedTimeZones) {
				// only zones offered by the app may be sent; otherwise fall back to Los Angeles
				String id_value = default_time_zone_obj.getID();
				Context context = getApplicationContext();
				List<HashMap<String, Object>> time_zone_list = TimeZoneUtils.getTimeZoneList(context, false);
				// An empty zone list keeps the device's own zone; a non-empty list without a
				// case-insensitive id match switches to America/Los_Angeles.
				if (time_zone_list.size() > 0) {
					boolean isDefault = false;
					for (Iterator<HashMap<String, Object>> time_zone_iterator = time_zone_list.iterator(); time_zone_iterator.hasNext();) {
						HashMap<String, Object> time_zone_info = time_zone_iterator.next();
						if (id_value.equalsIgnoreCase("" + time_zone_info.get("id"))) {
							isDefault = true;
							break;
						}
					}

					if (isDefault == false) {
						TimeZone fallback_time_zone_obj = TimeZone.getTimeZone("America/Los_Angeles");
						if (fallback_time_zone_obj != null) {
							default_time_zone_obj = fallback_time_zone_obj;
						}
					}
				}
			}

			// The offset is the current one in seconds, daylight saving included. For
			// America/Los_Angeles in standard time, getOffset returns -28800000 ms, which becomes
			// -28800, so the string is the zone id, the TimeZoneUtils GMT text, then "offset
			// -28800".
			String timeStramp = default_time_zone_obj.getID() + " " + TimeZoneUtils.getGmtOffset(default_time_zone_obj) + " offset "+ (default_time_zone_obj.getOffset(Calendar.getInstance().getTimeInMillis()) / 1000);

			requestPurchase(srcId, 1, timeStramp);
		} else {
			// With no time zone to send, the flag is set before finish so that no late callback
			// touches the screen.
			destroyed = true;
			finish();
		}

		// Both branches stop the preview here; the send path closes later, when purchaseCallback
		// returns.
		videoReady = false;
		if (firmwareUpdater != null) {
			firmwareUpdater.cancel();
			firmwareUpdater = null;
		}
		if (player != null) {
			player.pause();
			player = null;
		}
	}

	private PurchaseCallback purchaseCallback = new PurchaseCallback() {

		// Every result, success or not, closes the dialog and finishes the screen.
		@Override
		public void onResult(String srcId, int purchaseId, int purchaseMode, Object extra, int result) {
			dismissProgressDialog();
			SetupSimplicamUpdateActivity.this.finish();
		}
	};

	private void requestPurchase(String srcId, int purchaseId, Object timeStramp) {
		// A null or empty id sends nothing and shows no dialog.
		if (srcId == null || "".equals(srcId)) {
			return;
		}

		showProgressDialog(null, getString(R.string.connecting_message));

		// The dialog is shown even when the purchase service is off. In that case no command is
		// sent, and no callback comes back to close the screen.
		if (AppConfig.usePurchaseService) {
			PurchaseManager.sendCommand(srcId, 1824, purchaseId, timeStramp, purchaseCallback);
		}
	}

	private void showProgressDialog(String title, String message) {
		// Dismissing first means the field holds only the newest dialog.
		dismissProgressDialog();

		progressDialog = ProgressDialog.show(this, title, message, true, true);
		// setCancelable(false) overrides the cancelable argument of show, so only
		// dismissProgressDialog removes the dialog.
		progressDialog.setCancelable(false);
		progressDialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.loading_anim_large));
		progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent keyEvent) {
				return false;
			}
		});
	}

	/**
	 * An exception from dismiss is printed and swallowed, so purchaseCallback still goes on to
	 * finish.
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

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saves the id and the state so that onRestoreInstanceState and onResume can bring back
		// the success preview after recreation.
		outState.putString("com.privarex.ipc.src", srcId);
		outState.putInt("LastStatus", currentState);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		srcId = savedInstanceState.getString("com.privarex.ipc.src");
		currentState = savedInstanceState.getInt("LastStatus");
	}

    /**
     * Clears the camera's update state before showing a failure. With a null camera nothing
     * happens, and with failed false only the state is cleared.
     */
    private void onUpdateResult(String srcId, boolean failed, int reportedError) {
        if (camera != null) {
            camera.clearUpdateState();
            if (failed) {
                showFailure(reportedError);
            }
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// The Back key is not passed to the superclass, so the Activity's default Back handling
    	// does not run; the screen closes through its buttons.
    	if(keyCode == KeyEvent.KEYCODE_BACK){
    		return false;
    	}
    	return super.onKeyDown(keyCode, event);
    }
}

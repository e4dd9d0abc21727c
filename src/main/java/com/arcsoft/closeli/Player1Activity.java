/*
 * Plays one camera's live stream or recorded timeline on a SurfaceView, or on a GL2JNIView for
 * fisheye cameras, and handles zooming and panning of that surface. onCreate resolves the camera
 * from the intent and registers listeners. Each onResume rebuilds the views, then either checks
 * the DVR plan and starts the live stream or resumes the paused timeline; onPause stops live
 * playback or pauses the timeline. Player callbacks update the spinner, messages and control
 * panel, and they schedule restarts through uiHandler messages. Layout state is shared by
 * applyLayout, the zoom methods, panBy and clampPosition.
 */
package com.arcsoft.closeli;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.arcsoft.closeli.tracking.EventTracker;
import com.arcsoft.closeli.tracking.FeatureKey;
import com.arcsoft.closeli.tracking.FeatureStats;
import com.arcsoft.closeli.tracking.TrackEvent;
import com.arcsoft.closeli.tracking.TrackStep;
import com.arcsoft.closeli.data.CameraDataStore;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.data.DvrDeviceInfo;
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.network.NetworkUtils;
import com.arcsoft.closeli.events.P2pManager;
import com.arcsoft.closeli.purchase.PrivarexServiceActivity;
import com.arcsoft.closeli.purchase.DVRPlanActivity;
import com.arcsoft.closeli.purchase.DvrPurchaseChecker;
import com.arcsoft.closeli.purchase.HemuDVRPlanPurchaseActivity;
import com.arcsoft.closeli.report.PlayerStopReporter;
import com.arcsoft.closeli.service.CloseliService;
import com.arcsoft.closeli.stream.DeviceStreamSession;
import com.arcsoft.closeli.update.CameraUpdateListener;
import com.arcsoft.closeli.update.CameraListUpdater;
import com.arcsoft.closeli.upns.PushAlertManager;
import com.arcsoft.closeli.utils.ActivityPromoDialog;
import com.arcsoft.closeli.utils.BaseActivity;
import com.arcsoft.closeli.utils.CameraFeatures;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.utils.DialogBuilder;
import com.arcsoft.closeli.utils.PreferenceStore;
import com.arcsoft.closeli.utils.TimeFormatter;
import com.arcsoft.closeli.utils.TimeZoneUtils;
import com.arcsoft.closeli.utils.TimeoutTimer;
import com.arcsoft.closeli.widget.ControlVisibilityListener;
import com.arcsoft.closeli.widget.GL2JNIView;
import com.arcsoft.closeli.widget.GestureCallback;
import com.arcsoft.closeli.widget.GuideAnchor;
import com.arcsoft.closeli.widget.GuideBuilder;
import com.arcsoft.closeli.widget.GuideOverlay;
import com.arcsoft.closeli.widget.GuideShape;
import com.arcsoft.esd.ActivityInfo;
import com.arcsoft.esd.DeviceInfo;
import com.arcsoft.esd.Ret_GetActivityList;
import com.privarex.ipc.R;

import java.text.DateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

public class Player1Activity extends BaseActivity implements SurfaceHolder.Callback, PlayerStateListener{
	/**
	 * Message codes used with uiHandler. RESTART_PLAYER and RESTART_TIMELINE are removed on pause
	 * and whenever a new live or timeline stream starts, so a restart that is still pending cannot
	 * fire over the new stream.
	 */
	private static final int DEVICE_NOT_ZERO_CONFIG = 15;
	private static final int ROTATE_CONTROL_BAR = 19;
	private static final int CONTROL_BAR_VISIBLE = 20;
	private static final int RESTART_PLAYER = 22;
	private static final int RESTART_TIMELINE = 23;
	/**
	 * Posted with a delay of AppConfig.playerTimeout when playback starts, resumes or renders, and
	 * removed on stop, pause, completion and errors, so it only arrives if nothing re-arms or
	 * removes it in time.
	 */
	private static final int PLAYER_TIMEOUT_NO_CALLBACK = 10013;

	/**
	 * Values compared with the param of onSizeChanged when target is 0 in live mode; each picks a
	 * different recovery path there.
	 */
	private static final int ERROR_IN_USE = 12897;
	private static final int ERROR_SHOULD_VIA_FULL_RELAY = 12898;
	private static final int ERROR_SHOULD_VIA_CLOUDSTUB = -29;
	private static final int ERROR_P2P_TIMEOUT = 100017;
	private static final int ERROR_MATCH_MAX_CLIENT = -22;

	/**
	 * Looked up in onCreate by the source id extra; when none is found the activity finishes at
	 * once.
	 */
	CameraInfo camera;
	DvrPurchaseChecker dvrChecker;
	/**
	 * At most one task is kept: every start path cancels the previous task before it creates and
	 * executes a new one.
	 */
	VideoPlayerTask videoPlayerTask;
	TimeoutTimer timeoutTimer;
	/**
	 * Passed to LivePlayer.stop and then cleared in stopVideoPlayer; onPause also stops it
	 * directly.
	 */
	DeviceStreamSession dvrStream;
	/**
	 * Null whenever no stream is open; most callers cast it to LivePlayer, so it must hold a
	 * LivePlayer whenever it is set.
	 */
	public VideoPlayer player;
	float pinchStartDistance;
	private AlertDialog pauseDialog;
	GestureDetector gestureDetector;
	ImageView firstShowImage;
	private LoadingAnimator loadingAnimator;
	BackgroundTask backgroundTask;
	CameraDataStore pendingClip;
	private ErrorRetrier errorRetrier;
	View playerLayout;
	private int playerLayoutHeight;
	SurfaceView videoView;
	ImageView magicZoomMask;
	ViewGroup videoContainer;
	ProgressBar progressBar;
	TextView messageText;
	private TextView audioTalkText;
	RelativeLayout freezeLayout;
	MediaPlayerController controlPanel;
	private ProgressDialog progressDialog;
	AlertDialog messageDialog;
	AlertDialog dvrDialog;
	DeviceInfo deviceInfo;

	/**
	 * While true, info dialogs, DVR prompts and promos are not shown, and relay errors do not
	 * trigger a new DVR check.
	 */
	boolean blocked = false;
	/**
	 * Timeline position saved by showConnectionLost before the player is stopped; showPlayerStatus
	 * later looks for an event at this time.
	 */
	long savedPosition = 0;
	long lastStopTime = 0;
	/**
	 * A value of -1 means there is no start time. A positive value is a timeline time that
	 * onResume seeks to and shows the spinner for.
	 */
	long eventStartTime = 0;

	/**
	 * Starts at -1 and is queried lazily on the first zoom that needs it; a result of 0 keeps it
	 * at 0 or below, so the query runs again on the next zoom.
	 */
	private float maximumTextureSize = -1;

	/**
	 * Used instead of the video view's own params when the LivePlayer reports usesFullLayout; the
	 * player then gets the rectangle through setRect and the view itself is not laid out again.
	 */
	ViewGroup.MarginLayoutParams fullLayoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	/**
	 * Index 0 holds the longer screen side and index 1 the shorter one, whatever the orientation.
	 * computeFillSize may grow it to the container size.
	 */
	private int[] screenSize = new int[2];
	int[] windowLocation = new int[2];
	/**
	 * Set once the first frame renders or playback resumes, and cleared on stop and pause;
	 * stopVideoPlayer uses it to tell a failed start from a normal stop.
	 */
	boolean rendering = false;
	/**
	 * Set when onMuteChanged reports true and cleared on render, pause and stop; it decides
	 * whether the spinner is shown.
	 */
	boolean frameReady = false;
	/**
	 * While true, dismissProgressDialog leaves the dialog on screen.
	 */
	boolean keepProgressDialog = false;
	/**
	 * Set in onResume and cleared in onPause; checkDvrStatus only starts the live stream while it
	 * is true.
	 */
	boolean visible = true;
	private boolean paused = false;
	boolean dvrPromptShown = false;
	/**
	 * When true, onResume keeps the existing control panel instead of releasing it and building a
	 * new one, so the event playback state survives.
	 */
	boolean fromEventPage = false;
	private boolean surfaceReady = false;
	/**
	 * Lets startLoadingAnimator run only once per activity. While it is still true, checkDvrStatus
	 * hides the spinner for an online camera.
	 */
	private boolean firstLoad = true;

	float touchStartX = 0;
	float touchStartY = 0;
	float touchLastX = 0;
	float touchLastY = 0;
	/**
	 * Margins of the zoomed surface as floats. They are usually zero or negative and are kept in
	 * range by clampPosition before being copied into the layout params.
	 */
	float panLeft = 0;
	float panTop = 0;
	float panRight = 0;
	float panBottom = 0;

	/**
	 * Video aspect pair with width first. onCreate replaces it with {1,1} for fisheye cameras, and
	 * gateway cameras later get {16,9}.
	 */
	private int[] videoSize = AppConfig.productType.getVideoSize();
	private int[] gatewayAspectSize = AppConfig.productType.getVideoSize();

	/**
	 * Output of computeFillSize, computeFitSize and the zoom methods: index 0 is the width in
	 * pixels and index 1 the height.
	 */
	private final int[] fitSize = new int[2];
	boolean liveMode = true;
	/**
	 * Clip kept so playback can be rebuilt after a player-reuse stop or a resume without a player;
	 * onStopped clears it.
	 */
	CameraDataStore timelineClip = null;
	/**
	 * Zoom relative to the fitted size, computed as scaledWidth / viewWidth. applyLayout
	 * re-applies any value other than 1 after it recomputes the fit.
	 */
	float zoomRatio = 1.0f;

	boolean previewStarted = false;

	/**
	 * Network type recorded in initViews; startWithNetworkCheck warns only if the stream started
	 * on another network and later moved to mobile data.
	 */
	private boolean startedOnMobile = false;
	private AlertDialog warningDialog = null;
	private boolean layoutChanged = false;
	private Ret_GetActivityList activityList = null;
	Dialog introDialog = null;
	Dialog ptzTipsDialog = null;
	boolean chinaMobileIntroShown = false;
	boolean cnSuppressed = false;

	private StatusTask statusTask = null;
	/**
	 * Compared with the camera's current play/record mode in onResume; a change forces the stream
	 * to restart.
	 */
	private int playMode = 1;
	boolean fisheyeMode = false;

	long liveStartTime = 0;
	long timelineStartTime = 0;
	/**
	 * Start times of the render-duration measurements; onPauseChanged logs the elapsed whole
	 * seconds.
	 */
	private long liveRenderStart = 0;
	private long timelineRenderStart = 0;

	GuideOverlay fisheyeGuide = null;
	GuideOverlay settingsGuide = null;

	/**
	 * Copied from the rendered flag in onPauseChanged and cleared in onPause. In live mode it
	 * hides the spinner on later mute changes.
	 */
	boolean frameRendered = false;
	private boolean isGateway = false;
	boolean aspectLocked = false;
	boolean orientationLocked = false;

	/**
	 * 0 means the surface is fitted to the screen and recomputed by each applyLayout; 1 means
	 * zoomed, and applyLayout then reuses the stored scaled size and pan margins. zoomToScale sets
	 * 1 and resetFitState sets 0.
	 */
	int fitMode = 0;
	/**
	 * Fitted surface size at zoom 1, set by computeFillSize or computeFitSize. Zooming keeps the
	 * surface between 1x and 4x of these values.
	 */
	int viewWidth = 0;
	int viewHeight = 0;
	/**
	 * Current zoomed surface size in pixels, as floats so repeated scaling does not lose precision
	 * before the final int cast.
	 */
	float scaledWidth = 0;
	float scaledHeight = 0;
	boolean zooming = false;

	private GestureCallback touchCallback = new Player1Activity$1(this);

	ResultCallback deviceStatusListener = new Player1Activity$12(this);

	private CameraUpdateListener cameraUpdateListener = new CameraUpdateListener() {
		@Override
		public void onVersionChecked(String strSource) {
		}

		@Override
		public void onCameraStatusUpdated(String strSource) {
		}

		@Override
		public void onUpdateSuccess(String strSource) {
		}

		@Override
		public void onUpdateFailure(String strSource, String strErrorCode) {
		}

		@Override
		public void onUpdateCheck(String strSource, boolean bNeedUpdate) {
			// Reacts only to this camera's source id, compared without case, and only when an
			// update is needed; checks for other cameras are ignored.
			if (strSource.equalsIgnoreCase(camera.getSrcId()) && bNeedUpdate)
				showUpdateDialog();
		}
	};

	private BroadcastReceiver actionReceiver = new Player1Activity$32(this);

	private AppStateListener appStateListener = new Player1Activity$20(this);

	final Handler uiHandler = new Player1Activity$33(this);

	private CameraSession controlBarListener = new Player1Activity$36(this);

	final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new Player1Activity$3(this);

	private NetworkStateListener networkListener = new NetworkStateListener() {
		@Override
		public void onNetworkStateChanged(boolean available) {
			// A lost network only tears playback down while the activity is in the foreground;
			// while paused the loss is ignored.
			if (!available && !paused)
				showConnectionLost();
		}
	};

	PlayerViewListener timelineCallback = new Player1Activity$26(this);

	private ControlVisibilityListener glViewCallback = new Player1Activity$27(this);

	/**
	 * Returns the straight-line distance between the first two pointers, for example about 500 for
	 * pointers at (100,100) and (400,500). The event must carry at least two pointers.
	 */
	float getPinchDistance(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * Opens the default EGL display, reads the attribute from every config and returns the largest
	 * value, then terminates the display. With no configs it returns 0.
	 */
	public int getMaxTextureSize() {
		EGL10 egl = (EGL10) EGLContext.getEGL();
		EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
		// The version output is written into a throwaway array because only the initialized
		// display is needed.
		egl.eglInitialize(display, new int[2]);
		int[] configCount = new int[1];
		// The first call, with a null array, only fills in the count; the array is then sized to
		// that count and the second call fills it.
		egl.eglGetConfigs(display, null, 0, configCount);
		EGLConfig[] configs = new EGLConfig[configCount[0]];
		egl.eglGetConfigs(display, configs, configCount[0], configCount);
		int[] value = new int[1];
		int maxSize = 0;
		for (int index = 0; index < configCount[0]; index++) {
			// 12332 is EGL_MAX_PBUFFER_WIDTH
			egl.eglGetConfigAttrib(display, configs[index], 12332, value);
			if (maxSize < value[0]) {
				maxSize = value[0];
			}
			Logger.d("GLHelper", Integer.toString(value[0]));
		}
		egl.eglTerminate(display);
		Logger.d("GLHelper", "Maximum GL texture size: " + Integer.toString(maxSize));
		return maxSize;
	}

	/**
	 * Scales the current surface by rate around the center of the view, keeping the same content
	 * point under that center, and always returns true. Unlike zoomToScale it leaves fitMode
	 * unchanged and may shrink the result to the GL texture limit.
	 */
	boolean zoomSurfaceView(float rate) {
		Logger.d("TestLayout", "1");
		// The factor for a single call is limited to the range 0.25 to 4, with a small tolerance
		// so values that differ only by float error are not clamped.
		if (rate - 4.0f > 0.00001)
			rate = 4.0f;
		if (0.25 - rate > 0.00001)
			rate = 0.25f;
		Logger.d("Player1Activity", String.format("gesture----rate = %s", rate));
		ViewGroup.MarginLayoutParams mlp;
		if (player != null && ((LivePlayer)player).usesFullLayout())
			mlp = fullLayoutParams;
		else
			mlp = (ViewGroup.MarginLayoutParams) videoView.getLayoutParams();

		scaledWidth = mlp.width * rate;
		scaledHeight = mlp.height * rate;
		// The resulting size is kept between 1x and 4x of the fitted view. For example, with
		// viewWidth 1080, a width of 4000 and rate 2, the 8000 result becomes 4320; a pinch that
		// would go below the fit snaps back to 1080.
		if (scaledWidth >= 4 * viewWidth)
			scaledWidth = 4 * viewWidth;
		else if (scaledWidth <= viewWidth)
			scaledWidth = viewWidth;
		if (scaledHeight > 4 * viewHeight)
			scaledHeight = 4 * viewHeight;
		else if (scaledHeight < viewHeight)
			scaledHeight = viewHeight;

		// keep the enlarged surface within the GL texture limit
		if (AppConfig.limitTextureSize && (player == null || !((LivePlayer)player).usesFullLayout())) {
			if (maximumTextureSize <= 0)
				maximumTextureSize = getMaxTextureSize();
			// Both sides are divided by the larger overrun so the aspect ratio is kept. For
			// example, 4320x2430 with a limit of 4096 gives widthOver 1.055 and heightOver 0.593,
			// so both are divided by 1.055, which gives 4096x2304.
			if (maximumTextureSize > 0 && (scaledHeight > maximumTextureSize || scaledWidth > maximumTextureSize)) {
				float heightOver = scaledHeight / maximumTextureSize;
				float widthOver = scaledWidth / maximumTextureSize;
				if (heightOver > widthOver) {
					scaledHeight /= heightOver;
					scaledWidth /= heightOver;
				} else {
					scaledHeight /= widthOver;
					scaledWidth /= widthOver;
				}
			}
		}

		fitSize[0] = (int) scaledWidth;
		fitSize[1] = (int) scaledHeight;
		// Nothing moves when the clamped size equals the current one, for example when already at
		// 4x.
		if (mlp.width != scaledWidth || mlp.height != scaledHeight) {
			// Each margin moves by the fraction of the old size that lies before the view center,
			// times the size change. With viewWidth 1080, margins 0 and a width going from 1080 to
			// 1620, the move is 540/1080 × (−540) = −270 on both the left and the right, so the
			// center still shows the content midpoint.
			int tempX = (int) (viewWidth * 0.5);
			int tempY = (int) (viewHeight * 0.5);

			float panLeftMove = (tempX + (-1 * mlp.leftMargin)) * 1.0f
					/ mlp.width * (mlp.width - scaledWidth);
			float panTopMove = (tempY + (-1 * mlp.topMargin)) * 1.0f
					/ mlp.height * (mlp.height - scaledHeight);
			float panRightMove = (tempX + (-1 * mlp.rightMargin)) * 1.0f
					/ mlp.width * (mlp.width - scaledWidth);
			float panBottomMove = (tempY + (-1 * mlp.bottomMargin)) * 1.0f
					/ mlp.height * (mlp.height - scaledHeight);

			// The shifts are added to the stored pan values, and clampPosition then pulls them
			// back so the surface never uncovers the fitted area.
			panLeft += panLeftMove;
			panTop += panTopMove;
			panRight += panRightMove;
			panBottom += panBottomMove;
			clampPosition();

			// This can differ from the product of the requested rates once clamping or the texture
			// limit has changed the width.
			zoomRatio = scaledWidth / viewWidth;

			mlp.width = (int) scaledWidth;
			mlp.height = (int) scaledHeight;
			mlp.leftMargin = (int) panLeft;
			mlp.topMargin = (int) panTop;
			mlp.rightMargin = (int) panRight;
			mlp.bottomMargin = (int) panBottom;
			// Full-layout players receive a rectangle; otherwise the video view's params are
			// applied, which also adjusts gateway cameras.
			if (player != null && ((LivePlayer)player).usesFullLayout())
				player.setRect(mlp.leftMargin, mlp.topMargin, mlp.width, mlp.height);
			else
				applyLayoutParams(mlp, "zoomSurfaceView");
			controlPanel.onVideoSizeChanged(videoView, viewWidth, viewHeight);
		}
		return true;
	}

	@Override
	public void onBackPressed() {
		// Each press undoes only the first state that applies, in this order: audio talk, user
		// pause, phone landscape full screen (not for Privarex), event playback, settings panel,
		// expanded panel. The activity only closes when none of these applies.
		if (controlPanel.isTalkingShown()) {
			controlPanel.stopAudioTalk();
		} else if (controlPanel.isPausedByUser()) {
			controlPanel.cancelUserPause();
		} else if (AppConfig.productType != ProductType.Privarex && controlPanel.isLandscape
				&& DeviceUtils.isPhone(getApplicationContext())) {
			controlPanel.setFullScreen(false);
		} else if (fromEventPage) {
			IPCamApplication.getInstance().logEvent("1_Events_BackFromVideo");
			controlPanel.exitEventPlayback();
			fromEventPage = false;
		} else if (controlPanel.isSettingsPanelShowing()) {
			controlPanel.hideSettingsPanel();
		} else if (controlPanel.isPanelExpanded()) {
			controlPanel.collapsePanel();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Logger.d("Player1Activity", "Player1Activity oncreate");
		super.onCreate(savedInstanceState);

		EventTracker.track(TrackEvent.LivePreview, TrackStep.Step2);

		Intent intent = getIntent();
		String currCameraSrcId = intent.getStringExtra("com.privarex.ipc.src");

		Logger.d("Player1Activity","Player1Activity oncreate srcId : "+currCameraSrcId);
		
		// When the camera is missing, the method returns before setContentView and before any
		// receiver or listener is registered.
		camera = CameraManager.getInstance().getCamera(currCameraSrcId);

		if (camera == null) {
			Logger.d("Player1Activity", String.format("Activity finished because no cameara info found for %s", currCameraSrcId));
			finish();

			return;
		}
		else{
			playMode = camera.getPlayRecordMode();
		}

		// A camera counts as a gateway when its model string contains "Gateway", with case
		// significant.
		isGateway = camera.getModel().contains("Gateway");

		if (CameraFeatures.isFisheye(camera.getModel())) {
			fisheyeMode = true;
		}

		// AppConfig.limitTextureSize is a shared static, so opening a fisheye camera turns the
		// texture limit off for all players and opening any other camera turns it back on.
		if (fisheyeMode) {
			videoSize = new int[]{1, 1};
			AppConfig.limitTextureSize = false;
		} else
			AppConfig.limitTextureSize = true;

		if (AppConfig.productType.usesPushBuffers()) {
			getWindow().getAttributes().format = 17;
		} else {
			getWindow().getAttributes().format = PixelFormat.RGBA_8888;
		}

		// Tablets are locked to sensor landscape. Phones are locked to portrait only when rotation
		// is unsupported; otherwise they follow the system.
		if (!DeviceUtils.isPhone(this))
			setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		else if ( ! AppConfig.supportRotation)
			setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		setContentView(R.layout.player1);

		timeoutTimer = new TimeoutTimer(this);
		// A state of -1 marks "not yet known", so onStateChanged records the first reported state
		// without relayout or snapshot.
		camera.setCameraState(-1);

		// When the DVR plan has expired, any requested event time is ignored, so the activity
		// always opens in live mode.
		if(camera.isDvrExpired()){
			eventStartTime = -1;
		}
		else{
			eventStartTime = getIntent().getLongExtra("com.privarex.ipc.EventStartTime", -1);
		}

		// Event times newer than 30 seconds ago still open live. With the current time at
		// 1,000,000 ms the threshold is 970,000: an event at 980,000 opens live, while one at
		// 900,000 opens the timeline.
		long lThirtySecondsBefore = System.currentTimeMillis() - 30000L;
		if (eventStartTime < 0 || eventStartTime > lThirtySecondsBefore)
			liveMode = true;
		else
			liveMode = false;
		Logger.d("Player1Activity", String.format("start timeline, start=[%s], max=[%s], live=[%s]", eventStartTime, lThirtySecondsBefore, liveMode));
		// Every listener and receiver added from here on is removed again in onDestroy.
		P2pManager.addListener(deviceStatusListener);
		AppStateMonitor.getInstance().addListener(appStateListener);
		// The camera's firmware state is asked once on opening; a newer one shows the update dialog.
		CameraListUpdater.queryCameraStatus(java.util.Collections.singletonList(camera.getSrcId()),
				new Player1Activity$22(this), false, false);
		// The shared formatter switches to the camera's time zone and the device's 12/24 hour
		// setting, so times on the timeline are shown in camera time.
		TimeFormatter.setTimeZone(TimeZone.getTimeZone(TimeZoneUtils.getTimeZoneId(camera.getTimeZone())),
				TimeZoneUtils.getDisplayName(this, TimeZoneUtils.getTimeZoneId(camera.getTimeZone())), DeviceUtils.is24HourFormat(this));
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.privarex.ipc.NetworkStateChanged");
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_USER_PRESENT);
		filter.addAction("com.privarex.ipc.DeleteCamera");
		filter.addAction("com.privarex.ipc.DeviceStatusChange");
		filter.addAction("com.privarex.ipc.close.activities");
		filter.addAction("com.privarex.ipc.SetDeviceName");
		filter.addAction("com.privarex.ipc.SetDeviceTimeZone");
		filter.addAction("com.privarex.ipc.UpdateCameraFirmware");
		filter.addAction("com.privarex.ipc.ClientAvailable");
		filter.addAction("com.privarex.ipc.updatefaceimprove");
		// The receiver is unregistered in onDestroy inside a try block, because unregisterReceiver
		// throws when onCreate returned early and never registered it.
		registerReceiver(actionReceiver, filter);
		ConnectionMonitor.getInstance().addListener(networkListener);

		// Sizes are stored with the long side first. For example, a 1080x2340 portrait screen
		// gives {2340, 1080}.
		DisplayMetrics outMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		if (outMetrics.heightPixels > outMetrics.widthPixels) {
			screenSize[0] = outMetrics.heightPixels;
			screenSize[1] = outMetrics.widthPixels;
		} else {
			screenSize[0] = outMetrics.widthPixels;
			screenSize[1] = outMetrics.heightPixels;
		}
	}

	/**
	 * Runs on every onResume. It looks up the views, chooses the GL or plain surface, attaches the
	 * surface callback and shows either the camera thumbnail or the spinner.
	 */
	private void initViews(){
		if (fisheyeMode)
			firstShowImage = (ImageView) findViewById(R.id.player1_first_show_image_glview);
		else{
			firstShowImage = (ImageView) findViewById(R.id.player1_first_show_image);
			firstShowImage.setVisibility(View.VISIBLE);
		}
		// A new control panel is built only when not coming back from the event page; onResume has
		// already released the old one in that case.
		if (!fromEventPage) {
			controlPanel = new MediaPlayerController(this, camera, touchCallback, controlBarListener, fisheyeMode);
		}
		controlPanel.setUiHandler(uiHandler);
		controlPanel.setCallback(timelineCallback);

		videoContainer = (ViewGroup) findViewById(R.id.player1_videoviewcontainer);

		playerLayout = findViewById(R.id.player1);
		playerLayoutHeight = playerLayout.getHeight();
		DeviceUtils.getWindowLocation(this, windowLocation);
		ViewTreeObserver vto = playerLayout.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new Player1Activity$34(this));

		if (fisheyeMode) {
			videoView = (GL2JNIView) findViewById(R.id.player1_videoGL2JNIView);
			((GL2JNIView)videoView).setGL2JNIViewCallBack(glViewCallback);
		} else
			videoView = (SurfaceView) findViewById(R.id.player1_videoview1);

		videoView.setVisibility(View.VISIBLE);
		// Surface callbacks pass the holder to the player in surfaceCreated and surfaceChanged and
		// detach it in surfaceDestroyed.
		SurfaceHolder holder = videoView.getHolder();
		holder.addCallback(this);
		holder.setSizeFromLayout();
		holder.setFormat(DeviceUtils.getPixelFormat());
		if (AppConfig.productType.usesPushBuffers()) {
			holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		} else {
			holder.setType(SurfaceHolder.SURFACE_TYPE_NORMAL);
		}

		magicZoomMask = (ImageView) findViewById(R.id.player1_magic_zoom_mask);
		freezeLayout = (RelativeLayout) findViewById(R.id.player1_ll_freezed);
		messageText = (TextView) findViewById(R.id.player1bar_text_msg);
		messageText.setVisibility(View.GONE);
		audioTalkText = (TextView) findViewById(R.id.player1bar_audiotalk_text_msg);
		audioTalkText.setVisibility(View.GONE);
		progressBar = (ProgressBar) findViewById(R.id.player1bar_progressbar);
		// Full-relay cameras report their own online flag; other cameras are asked through
		// P2pManager.
		boolean connected = camera.isFullRelay() ? camera.isOnline() : P2pManager.isOnline(camera.getSrcId());
		boolean schedule = camera.isScheduleOn();
		// The thumbnail is shown in place of the spinner only when the camera is reachable, its
		// schedule is on and a thumbnail exists.
		if (AppConfig.showThumbnailPreview && connected && schedule && camera.getThumbnail() != null) {
			firstShowImage.setImageBitmap(camera.getThumbnail());
			if (!fisheyeMode)
				firstShowImage.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
		} else {
			firstShowImage.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
		}
		startedOnMobile = NetworkUtils.isMobileNetwork(getApplicationContext());
		adjustTipHeights();
		controlPanel.updateTimelineState();
		controlPanel.setScreenSize(screenSize);
		gestureDetector = new GestureDetector(this, new Player1Activity$35(this));
		requestManyAlert();

		// Fisheye cameras pass their square size to the control panel straight away, because
		// onStarted does not set levels for them.
		if(fisheyeMode && controlPanel != null){
			Logger.d("Player1Activity", String.format(
					"1435----SurfaceView Size = %s, %s", videoSize[0], videoSize[1]));

			controlPanel.onSurfaceSizeChanged(videoSize);
		}

	}

	/**
	 * In landscape the freeze, tips and audio-talk overlays fill the container. In portrait their
	 * height is the short screen side times the short-to-long aspect: for 16:9 video and a short
	 * side of 1080 that is 0.5625 × 1080 = 607.
	 */
	private void adjustTipHeights() {
		ViewGroup.LayoutParams freezeLp = freezeLayout.getLayoutParams();
		ViewGroup.LayoutParams tipsLayoutParams = videoContainer.findViewById(R.id.player1_ll_tips).getLayoutParams();
		ViewGroup.LayoutParams audoTipsLayoutParams = videoContainer.findViewById(R.id.player1_ll_audiotalk_tips).getLayoutParams();
		if (controlPanel.isLandscape) {
			freezeLp.height = ViewGroup.LayoutParams.MATCH_PARENT;
			tipsLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
			audoTipsLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
		} else {
			float ratio = 1.0f * videoSize[0] / videoSize[1];
			float scaleRatio = Math.min(ratio, 1 / ratio);
			int videoHeight = (int) (scaleRatio * screenSize[1]);

			freezeLp.height = videoHeight;
			tipsLayoutParams.height = videoHeight;
			audoTipsLayoutParams.height = videoHeight;
		}
		freezeLayout.setLayoutParams(freezeLp);
		videoContainer.findViewById(R.id.player1_ll_tips).setLayoutParams(tipsLayoutParams);
		videoContainer.findViewById(R.id.player1_ll_audiotalk_tips).setLayoutParams(audoTipsLayoutParams);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		Logger.d("Player1Activity", "Player1Activity onNewIntent");
		super.onNewIntent(intent);
		fromEventPage = intent.getBooleanExtra("com.privarex.ipc.FromEventPage", false);

		long time = intent.getLongExtra("com.privarex.ipc.EventStartTime", controlPanel.getCurrentTime());
		String eventId = intent.getStringExtra("com.privarex.ipc.EVENTID");
		CameraDataStore record = controlPanel.selectRecord(time, eventId);
		if (record != null) {
			IPCamApplication.getInstance().logEvent("clips_played_from_events_screen");
			visible = true;
			controlPanel.showEventDetails(record);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		paused = false;
		if (controlPanel != null && !fromEventPage) {
			controlPanel.release();
		}
		initViews();
		visible = true;
		ConnectionMonitor.getInstance().setActive(true);
		CameraListUpdater.addListener(cameraUpdateListener);
		AppConfig.playerInBackground = false;
		Logger.d("Player1Activity", "Player1Activity onResume");

		controlPanel.updateTimelineState();
		Configuration newConfig = getResources().getConfiguration();
		controlPanel.isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
		applyLayout();

		videoContainer.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

		// A 20 second timeout starts first. A live activity or a changed play mode stops the
		// player and lets checkDvrStatus start the live stream again; otherwise the paused
		// timeline resumes unless the user paused it.
		if(NetworkUtils.isNetworkAvailable()){
			timeoutTimer.start(20 * 1000);
			boolean isPlayModeChanged = (playMode != camera.getPlayRecordMode());
			Logger.d("Player1Activity", "isPlayModeChanged : "+isPlayModeChanged);
			if (liveMode || isPlayModeChanged) {
				playMode = camera.getPlayRecordMode();
				if(isPlayModeChanged) // play mode changed, stop the current playback
					controlPanel.stopPlayback();
				stopVideoPlayer();
				checkDvrStatus(false);
			} else{
				if(!controlPanel.isPausedByUser())
					resumeVideoPlayer();
			}
		}
		else{
			showConnectionLost();
		}

		// Without a recording player the control panel is told that nothing is playing, for
		// instance after a live stop in onPause.
		if(player == null || !player.isRecording()){
			controlPanel.setPlayingState(false);
		}

		// An event time passed in onCreate or by showTimelinePlaceholder makes the timeline seek
		// there and shows the spinner until frames arrive.
		if (eventStartTime > 0) {
			controlPanel.seekToTime(eventStartTime);
			if(progressBar != null){
				progressBar.setVisibility(View.VISIBLE);
			}
		}
		controlPanel.setLiveMode(liveMode, true);
		controlPanel.updateTimeline();
		controlPanel.setRestartAvailable(camera.getRestartState());
		controlPanel.setFisheyeMenuVisible(false);
		controlPanel.setResolutionMenuVisible(false);
		controlPanel.setCruiseHighlight(false);

		// Any pending rotate message is dropped and a control bar visible message is queued, so
		// the bar starts visible after resuming.
		uiHandler.removeMessages(ROTATE_CONTROL_BAR);
		uiHandler.sendEmptyMessage(CONTROL_BAR_VISIBLE);

		// The DVR button is visible unless the stored preference says otherwise; its default is
		// true.
		PreferenceStore prefs = PreferenceStore.getInstance(getApplicationContext(), "GeneralInfo");
		boolean bShowDvrBtn = prefs.getBoolean("SupportDVRPlan", true);
		controlPanel.setDvrButtonVisible(bShowDvrBtn);

		Logger.d("Player1Activity", "Player1Activity onResume bExpired : "+camera.isDvrExpired());
		IPCamApplication.getActivityMonitor().onResume(this);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	protected void onStart() {
		Logger.d("Player1Activity", "Player1Activity onStart");
		super.onStart();

		IPCamApplication.getActivityMonitor().onStart(this);
	}

	@Override
	protected void onStop() {
		Logger.d("Player1Activity", "Player1Activity onStop");
		super.onStop();

		IPCamApplication.getActivityMonitor().onStop(this);
	}

	@Override
	protected void onDestroy() {
		Logger.d("Player1Activity", "TimeTest Player1Activity onDestroy start: " + System.currentTimeMillis());

		if (timeoutTimer != null)
			timeoutTimer.cancel();
		stopVideoPlayer();
		videoView = null;
		dismissProgressDialog();
		if (controlPanel != null) {
			controlPanel.release();
		}
		if (null != messageDialog) {
			messageDialog.dismiss();
			messageDialog = null;
		}

		if (dvrChecker != null) {
			dvrChecker.release();
			dvrChecker = null;
		}

		if (backgroundTask != null) {
			backgroundTask.stop();
			backgroundTask = null;
		}

		try {
			unregisterReceiver(actionReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Removing every message and posted runnable keeps delayed restarts, image hiding and
		// snapshot tasks from running after destruction.
		uiHandler.removeCallbacksAndMessages(null);
		CameraListUpdater.removeListener(cameraUpdateListener);
		P2pManager.removeListener(deviceStatusListener);
		AppStateMonitor.getInstance().removeListener(appStateListener);
		ConnectionMonitor.getInstance().removeListener(networkListener);
		// Clears the forced full relay set after a P2P timeout, so the next time this camera is
		// opened P2P is tried again.
		if (camera != null) {
			camera.setForceFullRelay(false);
		}
		super.onDestroy();

		Logger.d("Player1Activity", "TimeTest Player1Activity onDestroy end: " + System.currentTimeMillis());
	}

	@Override
	protected void onPause() {
		paused = true;
		visible = false;
		frameRendered = false;
		uiHandler.removeMessages(RESTART_PLAYER);
		uiHandler.removeMessages(RESTART_TIMELINE);
		DialogBuilder.removeGlobalLayoutListener(videoContainer, layoutListener);
		Logger.d("Player1Activity", "TimeTest Player1Activity onPause start: " + System.currentTimeMillis());
		controlPanel.onHide();
		AppConfig.playerInBackground = true;
		if(liveMode)
			stopVideoPlayer();
		else
			pauseVideoPlayer();
		if (videoPlayerTask != null) {
			videoPlayerTask.cancel();
			videoPlayerTask = null;
		}
		if (dvrChecker != null) {
			dvrChecker.release();
			dvrChecker = null;
		}
		if (dvrStream != null) {
			dvrStream.stop();
		}

		if (pauseDialog != null) {
			pauseDialog.dismiss();
			pauseDialog = null;
		}
		if (fisheyeGuide != null) {
			if (fisheyeGuide.isShowing())
				fisheyeGuide.dismiss();
			fisheyeGuide = null;
		}
		if (settingsGuide != null) {
			if (settingsGuide.isShowing())
				settingsGuide.dismiss();
			settingsGuide = null;
		}
		if (ptzTipsDialog != null) {
			if (ptzTipsDialog.isShowing())
				ptzTipsDialog.cancel();
			ptzTipsDialog = null;
		}
		if (dvrDialog != null) {
			if (dvrDialog.isShowing())
				dvrDialog.dismiss();
			// The DVR dialog reference is kept but its shown flag is reset, so the prompt can
			// appear again after resuming.
			dvrPromptShown = false;
		}

		super.onPause();
		Logger.d("Player1Activity", "TimeTest Player1Activity onPause end: " + System.currentTimeMillis());

		IPCamApplication.getActivityMonitor().onPause(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 0) {
			if (resultCode == RESULT_OK && data != null) {
				String actionValue = data.getAction();

				if (actionValue.equals("com.privarex.ipc.ResultActionEventInfo")) {
					Logger.d("Player1Activity", "Player1Activity onActivityResult start to play timeline");
					long time = data.getLongExtra("com.privarex.ipc.EventStartTime", controlPanel.getCurrentTime());
					String eventId = data.getStringExtra("com.privarex.ipc.EVENTID");
					CameraDataStore record = controlPanel.selectRecord(time, eventId);
					if (record != null) {
						IPCamApplication.getInstance().logEvent("clips_played_from_events_screen");
						visible = true;
						controlPanel.showEventDetails(record);
					}

				}else if("com.privarex.ipc.ResultActionPrivarexService".equalsIgnoreCase(actionValue)){
					controlPanel.setupExpiredBanner();
				}
			}
		} else if (requestCode == 1 && resultCode == RESULT_OK) {
			if (AppConfig.supportFisheyeInstall && data != null) {
				int installPos = data.getIntExtra("com.privarex.ipc.FisheyeInstallPos", 1);
				if (controlPanel != null && installPos == 2)
					controlPanel.setSlotCount(7);
			}
		}
	}

	/**
	 * Also works when player is null; then it only reports the stop for non-relay cameras. With a
	 * player it ends the render statistic as failed if no frame ever rendered, broadcasts a stub
	 * status for a rendered non-relay stream, mutes, detaches the surface and stops the player.
	 */
	final void stopVideoPlayer() {
		if (controlPanel != null)
			controlPanel.stopAudioTalk();
		if (fisheyeMode && videoView != null) {
			((GL2JNIView)videoView).stopTimers();
			((GL2JNIView)videoView).release();
		}
		Logger.d("Player1Activity", "Stop video player: start");
		String cid = "";
		if (camera != null) {
			cid = camera.getSrcId();
		}
		if (loadingAnimator != null) {
			loadingAnimator.stop();
			loadingAnimator = null;
		}
		uiHandler.removeMessages(PLAYER_TIMEOUT_NO_CALLBACK);
		if (player != null) {
			timeoutTimer.cancel();
			Logger.d("Player1Activity", "Stop video player: invoke thread to stop player, player = " + player);
			try {
				// A stop before the first frame counts as a failed render in the live or timeline
				// statistic.
				if (!rendering) {
					if (liveMode) {
						FeatureStats.end(FeatureKey.RenderLiveStream, false);
					} else {
						FeatureStats.end(FeatureKey.RenderTimeline, false);
					}
				}
				if(camera!=null && !camera.isFullRelay() && rendering){
					Intent stubIntent = new Intent("com.privarex.ipc.UpdateCameraStubStatus");
					stubIntent.putExtra("com.privarex.ipc.src", cid);
					stubIntent.putExtra("com.privarex.ipc.CameraStubStatus", 0);
					sendBroadcast(stubIntent);
				}
				rendering = false;
				frameReady = false;
                // The player is muted and detached from the surface before it is stopped, so no
                // further frames or sound reach the view.
                player.setVolume(0.0f);
                player.setSurface(null);
                ((LivePlayer)player).stop(dvrStream);
				player = null;
				dvrStream = null;
                lastStopTime = 0;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// This stop report runs in finally, so non-relay cameras report even when stopping
				// the player threw.
				if(camera!=null && !camera.isFullRelay()){
					new PlayerStopReporter(null, CloseliService.getInstance(), cid, P2pManager.getUserId()).execute();
				}
				Logger.d("Player1Activity", "Stop video player: thread to stop player end, player = " + player);
			}
		} else {
			Logger.d("Player1Activity", "Stop video player: player == null");
            if(camera!=null && !camera.isFullRelay()){
                new PlayerStopReporter(null, CloseliService.getInstance(), cid, P2pManager.getUserId()).execute();
            }
		}

		Logger.d("Player1Activity", "Stop video player: end");
	}

	/**
	 * Only a recording player can be paused; any other player is stopped instead. A paused
	 * timeline on a reusable player also marks the connection monitor inactive. The spinner is
	 * hidden in every case.
	 */
	final void pauseVideoPlayer() {
		Logger.d("Player1Activity", "Pause video player: start");
		uiHandler.removeMessages(PLAYER_TIMEOUT_NO_CALLBACK);
		if (player != null) {
			timeoutTimer.cancel();
			try {
				rendering = false;
				frameReady = false;
                if(player.isRecording()){
                    Logger.d("Player1Activity", "Pause video player: player = " + player);
                    ((LivePlayer) player).pause();
                    if(!liveMode && ((AppConfig.reusePlayerForDvr && camera.isDvrExpired())  || camera.supportsPlayerReuse()))
                        ConnectionMonitor.getInstance().setActive(false);
                }
                else{
                    Logger.d("Player1Activity", "Stop video player because the player is not prepared");
                    stopVideoPlayer();
                }
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Logger.d("Player1Activity", "Pause video player: player == null");
		}
		progressBar.setVisibility(View.GONE);
		Logger.d("Player1Activity", "Pause video player: end");
	}

	/**
	 * A recording player gets the surface again and the timeline continues. Without one, the
	 * stream is rebuilt from timelineClip as {1, start, end}, where end comes from the last event
	 * or, if there is none, the first event.
	 */
	private void resumeVideoPlayer() {
		Logger.d("Player1Activity", "Resume video player: start");

		if (AppConfig.playerTimeout > 0) {
			uiHandler.removeMessages(PLAYER_TIMEOUT_NO_CALLBACK);
			uiHandler.sendEmptyMessageDelayed(PLAYER_TIMEOUT_NO_CALLBACK, AppConfig.playerTimeout);
		}
		if (player != null && player.isRecording()) {
			timeoutTimer.restart();
			try {
				rendering = true;
				((LivePlayer)player).setSurface(videoView.getHolder());
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(!frameReady)
				progressBar.setVisibility(View.GONE);
			messageText.setVisibility(View.GONE);
			controlPanel.setFreezed(false);
			freezeLayout.setVisibility(View.GONE);
			controlPanel.setPlayingState(true);
		} else {
			Logger.d("Player1Activity", "Resume video player: player == null");
			if(timelineClip != null){
				long[] timeRange = new long[3];
				timeRange[0] = 1;
				timeRange[1] = timelineClip.getStartTime();
				
				if(timelineClip.getLastEvent() == null){
					timeRange[2] = timelineClip.getFirstEvent().llEndTime;
				}
				else{
					timeRange[2] = timelineClip.getLastEvent().llEndTime;
				}
				startTimelineStream(camera.getSrcId(), timeRange, timelineClip.getPlaybackKey());
				controlPanel.seekToTime(timelineClip.getStartTime().longValue());
			}
		}
		Logger.d("Player1Activity", "Resume video player: end");
	}

	/**
	 * A remembered clip is handed back to the control panel to select. Otherwise a recording
	 * player is told to play and the UI returns to the playing state.
	 */
	final void restartVideoPlayer() {
		if(timelineClip!=null)
		{
			controlPanel.selectEvent(timelineClip);
		}
		else{
			Logger.d("Player1Activity", "Restart video player: start");
			if (AppConfig.playerTimeout > 0) {
				uiHandler.removeMessages(PLAYER_TIMEOUT_NO_CALLBACK);
				uiHandler.sendEmptyMessageDelayed(PLAYER_TIMEOUT_NO_CALLBACK, AppConfig.playerTimeout);
			}
			if (player != null && player.isRecording()) {

				timeoutTimer.restart();
				try {
					rendering = true;
					((LivePlayer)player).play();
				} catch (Exception e) {
					e.printStackTrace();
				}
				if(!frameReady)
					progressBar.setVisibility(View.GONE);
				messageText.setVisibility(View.GONE);
				controlPanel.setFreezed(false);
				freezeLayout.setVisibility(View.GONE);
				controlPanel.setPlayingState(true);
			} else {
				Logger.d("Player1Activity", "Restart video player: player == null");
			}
			Logger.d("Player1Activity", "Restart video player: end");
		}
	}

	/**
	 * Warns once when the stream would switch from another network to mobile data, otherwise starts the stream.
	 */
	final void startWithNetworkCheck(){
        // A stored true for this key suppresses the warning, so the dialog is shown at most until
        // the user sets it.
        boolean warn3g = PreferenceStore.getInstance(getApplicationContext(), "GeneralInfo").getBoolean("com.privarex.ipc.warnninguse3gnetwork", false);
		if(!startedOnMobile && NetworkUtils.isMobileNetwork(getApplicationContext()) && !warn3g){
			show3gWarningDialog();
		}
		else {
			showPlayerStatus();
		}
	}

	/**
	 * The timeline position must be saved before stopVideoPlayer, because showPlayerStatus later
	 * looks up the event at that time.
	 */
	final void showConnectionLost(){
		dismissProgressDialog();
		if (messageText != null) {
			messageText.setVisibility(View.VISIBLE);
			messageText.setText(getResources().getString(R.string.lost_connection));
		}
		if(!liveMode)
			savedPosition = controlPanel.getCurrentTime();

		stopVideoPlayer();

		controlPanel.setControlsEnabled(false);
		controlPanel.resetTimeline();
		controlPanel.setFreezed(false);
		controlPanel.setPlayingState(false);
		freezeLayout.setVisibility(View.GONE);
		uiHandler.removeMessages(PLAYER_TIMEOUT_NO_CALLBACK);
		updateLoadingState(false);
	}


	/**
	 * In timeline mode, when no event exists at the saved position, it shows the no-video message
	 * and returns without touching the loading state.
	 */
	final void showPlayerStatus(){
		if (!liveMode) {
			if(controlPanel.findEventAt(savedPosition) == null)
			{
				showNoVideoMessage(getString(R.string.no_video_available));
				return;
			}
		} else {
			startLiveStream(null);
		}
		updateLoadingState(P2pManager.isOnline(camera.getSrcId()));
	}

	/**
	 * Asks whether to go on playing over the mobile network.
	 */
	private void show3gWarningDialog() {
		// Any dialog still showing is replaced. The new one cannot be cancelled, so only its OK
		// button closes it, and the handler receives the checkbox.
		if (warningDialog != null && warningDialog.isShowing()) {
			warningDialog.dismiss();
			warningDialog = null;
		}
		LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View checkBoxLayout = inflater.inflate(R.layout.warnning_change_to_3g_network_dialog, null);
		final CheckBox cb = (CheckBox) checkBoxLayout.findViewById(R.id.warnning_change_to_3g_network_dialog_cb);
		warningDialog = DialogBuilder.newBuilder(this).setView(checkBoxLayout)
				.setTitle(getString(R.string.change_wifi_to_3g_dialog_title))
				.setPositiveButton(getString(R.string.btn_ok), new Player1Activity$2(this, cb)).create();
		warningDialog.setCancelable(false);
		warningDialog.show();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (player != null) {
			if (videoView.getHolder().getSurface().isValid()) {
				Logger.d("Player1Activity", "Surface isValid");
				player.setSurface(holder);
				if (fisheyeMode)
					((GL2JNIView) videoView).setPlayer(player);
			}
			else
				Logger.d("Player1Activity", "Surface not isValid");
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (player != null) {
			player.setSurface(null);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		Logger.d("Player1Activity", "SurfaceView Size: "+holder+ " scW="+ width + " scH=" + height);
		try {
			if (player != null){
				if (fisheyeMode) {
					player.setSurface(holder);
					((GL2JNIView) videoView).setPlayer(player);
				}
				((LivePlayer)player).setSurfaceWithFormat(holder, width, height);
			}

			if (!controlPanel.isPausedByUser() && player.getProgress() == 7) {
				((LivePlayer)player).play();
				firstShowImage.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onStarted(PlaybackControl c) {
		if(!fisheyeMode) {
			((VideoPlayer) c).setLevels(videoSize);
		}
		if(isGateway && !camera.isSharedCamera()){
			((VideoPlayer) c).setLevels(gatewayAspectSize);
			Logger.d("Player1Activity", String.format(
					"mGatewayAspectSize[0] = %s, mGatewayAspectSize[1] =  %s", gatewayAspectSize[0],
					gatewayAspectSize[1]));
		}
		if (controlPanel != null) {
			Logger.d("Player1Activity", String.format(
					"SurfaceView Size aspect = %s, %s", videoSize[0], videoSize[1]));

			if (isGateway && !camera.isSharedCamera()) {
				videoSize = new int[]{16, 9};
			}
			controlPanel.onSurfaceSizeChanged(videoSize);
		}
		adjustTipHeights();
		applyLayout();
	}

	@Override
	public void onStopped(PlaybackControl c) {
		timeoutTimer.restart();
		timelineClip = null;
		applyLayout();
		stopPlayerRendering();
	}

	@Override
	public void onMuteChanged(PlaybackControl c, boolean muted) {
		if(!rendering)
			return;
		if(!cnSuppressed){
			if(statusTask == null){
				statusTask = new StatusTask(this, camera, uiHandler);
				statusTask.start();
				statusTask.update(muted);
			}
			else
				statusTask.update(muted);
		}
		if (muted) {
			frameReady = true;
			if (NetworkUtils.isNetworkAvailable()) {
				// In live mode the spinner stays hidden once a frame has rendered.
				progressBar.setVisibility(liveMode && frameRendered ? View.GONE : View.VISIBLE);
				messageText.setVisibility(View.GONE);
			}
			if (!AppConfig.enableAudioTalk || !camera.supportsAudio()) {
				controlPanel.setAudioEnabled(false);
			}
		} else {
			frameReady = false;
			progressBar.setVisibility(View.GONE);
			messageText.setVisibility(View.GONE);
			controlPanel.setAudioEnabled(rendering);
		}
	}

	@Override
	public void onCompleted(PlaybackControl c) {
		if (!liveMode) {
			if (!controlPanel.hasNextClip() && !controlPanel.isPausedByUser()) {
				startLiveStream(camera.getSrcId());
			} else {
				controlPanel.playNextClip();
				if (fisheyeMode && controlPanel.isCruiseHighlighted()) {
					((GL2JNIView) videoView).setCruiseMode(false);
					controlPanel.setCruiseHighlight(false);
				}
				uiHandler.removeMessages(PLAYER_TIMEOUT_NO_CALLBACK);
				timeoutTimer.cancel();
			}
		}
	}

	@Override
	public void onProgress(PlaybackControl c, int progress) {
	}

	@Override
	public void onSizeChanged(PlaybackControl c, int target, int param) {
		if (target == 0) {
			if (!liveMode) {
				if((AppConfig.reusePlayerForDvr && camera.isDvrExpired()) || camera.supportsPlayerReuse()){
					stopVideoPlayer();
					timelineClip = controlPanel.getCurrentClip();
					uiHandler.sendEmptyMessageDelayed(RESTART_TIMELINE, 5000);
				}
			} else{
				if (!camera.isFullRelay()) {
					stopVideoPlayer();
					if (param == ERROR_IN_USE) {
						progressBar.setVisibility(View.GONE);
						showInfoDialog(this, getString(R.string.in_use));
					} else if (param == ERROR_SHOULD_VIA_FULL_RELAY) {
						Logger.d("Player1Activity", "should via full relay error");
						if(!blocked)
							checkDvrStatus(true);
					} else if (param == ERROR_SHOULD_VIA_CLOUDSTUB) {
						Logger.d("Player1Activity", "should via stub error");
						if (!blocked)
							checkDvrStatus(true);
					} else if (param == ERROR_P2P_TIMEOUT) {
						Logger.d("Player1Activity", "p2p timeout");
						Logger.d("Player1Activity", "set p2p to full relay");
						// The camera is forced onto full relay, so the restart that follows
						// connects through the relay; onDestroy clears this flag.
						camera.setForceFullRelay(true);
						uiHandler.sendEmptyMessageDelayed(RESTART_PLAYER, 200);
					}else{
						if(errorRetrier == null){
							errorRetrier = new ErrorRetrier(this);
						}
						errorRetrier.start();
					}
					uiHandler.sendEmptyMessageDelayed(RESTART_PLAYER, 200);
				}
				else
					uiHandler.sendEmptyMessageDelayed(RESTART_PLAYER, 5000);

				uiHandler.removeMessages(PLAYER_TIMEOUT_NO_CALLBACK);
				if(controlPanel != null)
					controlPanel.setPlayingState(false);
				if (camera.isFullRelay() && param == ERROR_MATCH_MAX_CLIENT) {
					Logger.d("Player1Activity", "full relay match max client");
					uiHandler.sendEmptyMessageDelayed(RESTART_PLAYER, 5000);
				}
			}
		}
	}

	@Override
	public void onPauseChanged(PlaybackControl c, boolean rendered) {
		if (isFinishing()) {
			Logger.d("Player1Activity", "skip process player rendering because activity is finishing.");
			return;
		}
		PreferenceStore prefs = PreferenceStore.getInstance(this, "GeneralInfo");
		boolean showPtzTip = prefs.getBoolean("com.privarex.ipc.ShowPtzIntroduce", true);

		if (CameraFeatures.supportsPtz(camera.getModel()) && showPtzTip &&
				!camera.isSharedCamera() && ptzTipsDialog == null) {
			Logger.d("Player1Activity", "showPtzTipsView");
			showPtzTips();
		}

		if (!prefs.getBoolean("ShowMaskGuideFisheyeMode", false) && fisheyeMode
				&& fisheyeGuide == null && settingsGuide == null) {
			showFisheyeGuide();
			if (!camera.isSharedCamera())
				showSettingsGuide();
			uiHandler.postDelayed(new Player1Activity$4(this), 500);
		}
		if (rendered) {
			if (videoView != null && fisheyeMode) {
				Logger.d("Player1Activity", "reset player status");
				((GL2JNIView) videoView).setCustomFlag(false);
			}
			hideImageDelayed();
			if (loadingAnimator != null) {
				loadingAnimator.stop();
				loadingAnimator = null;
			}
			if (liveMode) {
				IPCamApplication.getInstance().stopTimer("1_Video_PlayLiveRenderDuration");
				// The cast applies before the division, so the milliseconds become an int first;
				// for example, 4500 ms logs 4.
				IPCamApplication.getInstance().logEvent("1_Video_PlayLiveRenderDuration", null,
						(int) (System.currentTimeMillis() - liveRenderStart) / 1000);
			} else {
				IPCamApplication.getInstance().stopTimer("1_Video_PlayTimelineRenderDuration");
				IPCamApplication.getInstance().logEvent("1_Video_PlayTimelineRenderDuration", null,
						(int) (System.currentTimeMillis() - timelineRenderStart) / 1000);
			}
			if (!liveMode) {
				EventTracker.track(TrackEvent.TimeLinePreview, TrackStep.Step2);
				FeatureStats.end(FeatureKey.RenderTimeline, true);
			} else {
				EventTracker.track(TrackEvent.LivePreview, TrackStep.Step4);
				Map<String, String> params = new HashMap<>();
				if (camera.isFullRelay()) {
					params.put("streaming", "fullrelay");
				} else {
					params.put("streaming", "p2p");
				}
				FeatureStats.end(FeatureKey.RenderLiveStream, params, true);
			}
			if (player != null && ((LivePlayer)player).usesFullLayout()) {
				applyLayout();
			}
			rendering = true;
			frameReady = false;
			progressBar.setVisibility(View.GONE);
			messageText.setVisibility(View.GONE);

			Logger.d("Player1Activity", "StopFlowSaver from player");
			if (AppConfig.playerTimeout > 0) {
				uiHandler.removeMessages(PLAYER_TIMEOUT_NO_CALLBACK);
				uiHandler.sendEmptyMessageDelayed(PLAYER_TIMEOUT_NO_CALLBACK, AppConfig.playerTimeout);
			}
			if(controlPanel != null) {
				controlPanel.setPlayingState(true);
				controlPanel.onRenderStarted();
			}
			frameRendered = rendered;
		}
	}

	@Override
	public void onStateChanged(final int state) {
		if ((camera != null) && camera.getCameraState() == -1) {
			camera.setCameraState(state);
		} else if (camera == null || state != camera.getCameraState()) {
			if (camera != null)
				camera.setCameraState(state);

			pauseVideoPlayer();
			final ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) videoView.getLayoutParams();
			// Offsets and scale are kept in thousandths. With width 2160, leftMargin −540 and
			// viewWidth 1080, leftRatio is 250 and scale is 2000, so a 1920-pixel frame is cropped
			// to 960 pixels starting at x 480.
			int leftRatio = Math.abs(mlp.leftMargin * 1000 / mlp.width);
			int topRatio = Math.abs(mlp.topMargin * 1000 / mlp.height);
			int scale = mlp.width * 1000 / viewWidth;

			Bitmap currentFrame = player != null ? player.captureFrame() : null;
			Bitmap tempFrame = null;
			if (currentFrame != null) {
				int width = currentFrame.getWidth() * 1000 / scale;
				int height = currentFrame.getHeight() * 1000 / scale;
				float scaleWidth = ((float) viewWidth) / width;
				float scaleHeight = ((float) viewHeight) / height;
				Matrix matrix = new Matrix();
				matrix.postScale(scaleWidth, scaleHeight);
				try{
					currentFrame = Bitmap.createBitmap(currentFrame, leftRatio * currentFrame.getWidth() / 1000, topRatio * currentFrame.getHeight() / 1000, width, height);
					// The cropped frame is recycled once the scaled copy exists. On failure the
					// capture is recycled and no mask is shown.
					tempFrame = Bitmap.createBitmap(currentFrame, 0, 0, currentFrame.getWidth(), currentFrame.getHeight(), matrix, true);
					currentFrame.recycle();
				}catch (Exception e){
					currentFrame.recycle();
					Logger.d("Player1Activity","fail to crate tempFrame before magic zoom shown!!!");
				}
			} else{
				Logger.d("Player1Activity","fail to get curFrame before magic zoom shown!!!");
			}
			if (tempFrame != null && magicZoomMask != null) {
				magicZoomMask.setImageBitmap(tempFrame);
				magicZoomMask.setVisibility(View.VISIBLE);
			}
			uiHandler.postDelayed(new Player1Activity$5(this, mlp, state), 50);
		}
	}

	private void startLoadingAnimator() {
		// firstLoad is cleared here, so later starts of the live stream do not start another
		// animator.
		if (firstLoad) {
			firstLoad = false;
			loadingAnimator = new LoadingAnimator(this);
			loadingAnimator.start();
		}
	}

	private void stopPlayerRendering() {
		// Calls play on the current player, if there is one.
		if (player != null) {
			player.play();
		}
	}

	/**
	 * In fit mode it resets the pan, fills the screen in landscape or fits it in portrait,
	 * optionally rounds down to a multiple of 4, centers the surface, applies it, re-applies any
	 * saved zoom and may show the intro. In zoom mode it re-applies the stored size and pan.
	 * Finally it passes the rectangle to a recording player.
	 */
	void applyLayout() {
		Logger.d("TestLayout", "1");

		try {
			if (fitMode == 0) {
				resetPanOffsets();

				if (controlPanel.isLandscape) {
					computeFillSize();
				} else {
					computeFitSize();
				}

				int rightMarginDifferential = 0;
				int bottomMarginDifferential = 0;
				if (AppConfig.alignVideoSize) {
					// Rounding removes the remainder and splits it over both margins; for example,
					// a width of 1082 gives a remainder of 2, so the width becomes 1080 with 1
					// pixel on each side.
					rightMarginDifferential = fitSize[0] % 4;
					bottomMarginDifferential = fitSize[1] % 4;
					if (rightMarginDifferential != 0) {
						fitSize[0] -= rightMarginDifferential;
					}
					if (bottomMarginDifferential != 0) {
						fitSize[1] -= bottomMarginDifferential;
					}
				}

				ViewGroup.MarginLayoutParams mlp;
				if (player != null && ((LivePlayer)player).usesFullLayout())
					mlp = fullLayoutParams;
				else
					mlp = (ViewGroup.MarginLayoutParams) videoView.getLayoutParams();

				if (mlp.width != fitSize[0] || mlp.height != fitSize[1]) {
					mlp.width = fitSize[0];
					mlp.height = fitSize[1];
				}

				// In landscape, when the fitted box is relatively wider than the screen, it is
				// centered vertically; when it is relatively narrower, it is centered
				// horizontally. A 4:3 fit of 1440x1080 on a 2340x1080 screen gets left and right
				// margins of (2340 − 1440) / 2 = 450.
				if (controlPanel.isLandscape && fitSize[0] * screenSize[1] > fitSize[1] * screenSize[0]) {
					mlp.topMargin = mlp.bottomMargin = (screenSize[1] - fitSize[1]) / 2;
				} else {
					mlp.topMargin = mlp.bottomMargin = bottomMarginDifferential / 2;
				}

				if (controlPanel.isLandscape && fitSize[0] * screenSize[1] < fitSize[1] * screenSize[0]) {
					mlp.rightMargin = mlp.leftMargin = (screenSize[0] - fitSize[0]) / 2;
				} else {
					mlp.rightMargin = mlp.leftMargin = rightMarginDifferential / 2;
				}

				if (player == null || !((LivePlayer)player).usesFullLayout())
					applyLayoutParams(mlp, "fitForCurrentSetting1");
				controlPanel.resizeSettingsOverlay(mlp);

				// The saved zoom is applied again on top of the new fit; zoomToScale switches
				// fitMode to 1.
				if (Math.abs(zoomRatio - 1.0f) > 0.00001 && fitMode == 0) {
					zoomToScale(zoomRatio);
				}

				showTimelineIntro();
			} else {
				ViewGroup.MarginLayoutParams mlp;
				if (player != null && ((LivePlayer)player).usesFullLayout())
					mlp = fullLayoutParams;
				else
					mlp = (ViewGroup.MarginLayoutParams) videoView.getLayoutParams();
				mlp.width = (int) scaledWidth;
				mlp.height = (int) scaledHeight;
				mlp.leftMargin = (int) panLeft;
				mlp.topMargin = (int) panTop;
				mlp.rightMargin = (int) panRight;
				mlp.bottomMargin = (int) panBottom;
				if (player == null || !((LivePlayer)player).usesFullLayout())
					applyLayoutParams(mlp, "fitForCurrentSetting2");
				controlPanel.resizeSettingsOverlay(mlp);
			}

			// Full-layout players keep the view at the unzoomed size, while the zoom reaches them
			// only through setRect.
			if (player != null && ((LivePlayer)player).usesFullLayout()) {
				ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) videoView.getLayoutParams();
				mlp.width = viewWidth;
				mlp.height = viewHeight;
				videoView.setLayoutParams(mlp);
			}
			if (player != null && player.isRecording()) {
				ViewGroup.MarginLayoutParams mlp;
				if (player != null && ((LivePlayer)player).usesFullLayout())
					mlp = fullLayoutParams;
				else
					mlp = (ViewGroup.MarginLayoutParams) videoView.getLayoutParams();

				int w = mlp.width;
				int h = mlp.height;
				Logger.d("Player1Activity", "player size: width = " + w + "  height = " + h);
				if (player != null && ((LivePlayer)player).usesFullLayout()) {
					player.setRect(fullLayoutParams.leftMargin, fullLayoutParams.topMargin, fullLayoutParams.width, fullLayoutParams.height);
				} else {
					// After a configuration change the surface buffer size is fixed again once and
					// the flag is cleared; later passes only update the player rectangle.
					if (layoutChanged) {
						if (fisheyeMode) {
							videoView.getHolder().setFixedSize(w, h);
						} else {
							if (AppConfig.stretchToScreen) {
								videoView.getHolder().setFixedSize(player.getWidth(), player.getHeight());
								player.setRect(0, 0, w, h);
							} else {
								videoView.getHolder().setFixedSize(player.getWidth(), player.getHeight());
								player.setRect(0, 0, player.getWidth(), player.getHeight());
							}
						}
						layoutChanged = false;
					} else {
						player.setRect(0, 0, w, h);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Finds the largest size with the video's aspect that fits the screen, or the whole screen
	 * when stretching non-fisheye video. It stores the result in fitSize and viewWidth/viewHeight,
	 * and returns false without changing them when any size is zero. It also hides landscape
	 * controls for cameras that lack them.
	 */
	private boolean computeFillSize() {
		boolean success = true;
		int videoW = videoSize[0];
		int videoH = videoSize[1];

		// A landscape container larger than the stored screen size replaces it, so the fill uses
		// the real space available.
		if (videoContainer.getWidth() > videoContainer.getHeight()) {
			if (videoContainer.getWidth() > screenSize[0]) {
				screenSize[0] = videoContainer.getWidth();
				screenSize[1] = videoContainer.getHeight();
			}
		}
		if (!camera.hasLandscapeControls())
			controlPanel.hideLandscapeControls();
		int screenW = screenSize[0];
		int screenH = screenSize[1];
		// For 16:9 video on a 2340x1080 screen, 1080/9 = 120 is less than 2340/16 = 146, so the
		// height is filled: the width is 16 × 1080 / 9 = 1920 and the height 1080.
		if (videoW > 0 && videoH > 0 && screenW > 0 && screenH > 0) {
			// enlarge as far as the screen allows
			if (((float)screenH)/(float)videoH > ((float)screenW)/(float)videoW) {
				// fill the width, then derive the height
				fitSize[0] = screenW;
				fitSize[1] = videoH * screenW / videoW;
			} else {
				// fill the height, then derive the width
				fitSize[0] = videoW * screenH / videoH;
				fitSize[1] = screenH;
			}
			if (AppConfig.stretchToScreen && !fisheyeMode) {
				fitSize[0] = screenW;
				fitSize[1] = screenH;
			}
			viewWidth = fitSize[0];
			viewHeight = fitSize[1];
		} else
			success = false;
		return success;
	}

	/**
	 * Portrait fit. Video that is at least as wide as it is tall gets the short screen side as
	 * maximum width; taller video gets a smaller box. The smaller of the two ratios then sets the
	 * size. Returns false, leaving the sizes unchanged, when any value is zero.
	 */
	private boolean computeFitSize() {
		boolean success = true;
		int sWidth = videoSize[0];
		int sHeight = videoSize[1];

		int maxWidth;
		int maxHeight;
		if (((float) sWidth) * 1.0f/ sHeight >= 1.0f) {
			maxWidth = screenSize[1] ;
			maxHeight = screenSize[1] * videoSize[1] / videoSize[0];
		} else {
			maxHeight = screenSize[1] * videoSize[0] / videoSize[1];
			maxWidth = videoSize[0] * maxHeight / videoSize[1];
		}
		// For 16:9 and a short side of 1080, the maximum is 1080x607. ratioH is 67.44 and ratioW
		// 67.5, so the height is kept and the width becomes 1079; the 1 pixel gap is within
		// tolerance, which gives 1080x607.
		if (maxWidth > 0 && maxHeight > 0 && sWidth > 0 && sHeight > 0) {
			Logger.d("Player1Activity","fit W = "+maxWidth+" fit H = "+maxHeight);
			float ratioH = ((float) maxHeight) / sHeight;
			float ratioW = ((float) maxWidth) / sWidth;
			if (ratioH > ratioW) {
				fitSize[0] = maxWidth;
				fitSize[1] = (int) (((float)sHeight) * ratioW);
			} else {
				fitSize[1] = maxHeight;
				fitSize[0] = (int) (((float)sWidth) * ratioH);
				int diff = maxWidth - fitSize[0];
				if (diff > 0 && diff <= 3) { // small tolerance to avoid black borders
					fitSize[0] = maxWidth;
				}
			}
			viewWidth = fitSize[0];
			viewHeight = fitSize[1];
		} else {
			success = false;
		}
		return success;
	}

	/**
	 * Works like zoomSurfaceView, but the factor stays between 1 and 4, there is no texture limit,
	 * it switches to zoom mode, and it returns false when the size does not change.
	 */
	boolean zoomToScale(float scale) {
		Logger.d("TestLayout", "2");

		if(scale - 4.0f > 0.00001)
			scale = 4.0f;
		if(1 - scale > 0.00001)
			scale = 1.0f;	
		ViewGroup.MarginLayoutParams mlp;
		if (player != null && ((LivePlayer)player).usesFullLayout())
			mlp = fullLayoutParams;
		else
			mlp = (ViewGroup.MarginLayoutParams) videoView.getLayoutParams();

		scaledWidth = mlp.width * scale;
		scaledHeight = mlp.height * scale;
		if (scaledWidth >= 4 * viewWidth)
			scaledWidth = 4 * viewWidth;
		else if (scaledWidth <= viewWidth)
			scaledWidth = viewWidth;
		if (scaledHeight > 4 * viewHeight)
			scaledHeight = 4 * viewHeight;
		else if (scaledHeight < viewHeight)
			scaledHeight = viewHeight;

		fitSize[0] = (int) scaledWidth;
		fitSize[1] = (int) scaledHeight;
		if (mlp.width != scaledWidth || mlp.height != scaledHeight) {
			int tempX = (int) (viewWidth * 0.5);
			int tempY = (int) (viewHeight * 0.5);

			float panLeftMove = (tempX + (-1 * mlp.leftMargin)) * 1.0f
					/ mlp.width * (mlp.width - scaledWidth);
			float panTopMove = (tempY + (-1 * mlp.topMargin)) * 1.0f
					/ mlp.height * (mlp.height - scaledHeight);
			float panRightMove = (tempX + (-1 * mlp.rightMargin)) * 1.0f
					/ mlp.width * (mlp.width - scaledWidth);
			float panBottomMove = (tempY + (-1 * mlp.bottomMargin)) * 1.0f
					/ mlp.height * (mlp.height - scaledHeight);

			panLeft += panLeftMove;
			panTop += panTopMove;
			panRight += panRightMove;
			panBottom += panBottomMove;
			clampPosition();

			zoomRatio = scaledWidth / viewWidth;

			mlp.width = (int) scaledWidth;
			mlp.height = (int) scaledHeight;
			mlp.leftMargin = (int) panLeft;
			mlp.topMargin = (int) panTop;
			mlp.rightMargin = (int) panRight;
			mlp.bottomMargin = (int) panBottom;
			if (player != null && ((LivePlayer)player).usesFullLayout())
				player.setRect(mlp.leftMargin, mlp.topMargin, mlp.width, mlp.height);
			else
				applyLayoutParams(mlp, "ReserveSurfaceView");
			fitMode = 1;
			controlPanel.onVideoSizeChanged(videoView, viewWidth, viewHeight);
			return true;
		}
		return false;
	}

	/**
	 * Gateway cameras that are not shared, in portrait, get their width rebuilt from the height
	 * using the longer-to-shorter ratio of gatewayAspectSize, and are centered on the short screen
	 * side. For a 16:9 pair and a height of 607, the width is 1079 and the left margin 0.
	 */
	void applyLayoutParams(ViewGroup.MarginLayoutParams mlp, String fromWhere) {
		if (isGateway  && !controlPanel.isLandscape
				&& !camera.isSharedCamera()) {
			Logger.d("Player1Activity", String.format(
					"mGatewayAspectSize[0] = %s, mGatewayAspectSize[1] =  %s, method = %s",
					gatewayAspectSize[0], gatewayAspectSize[1], fromWhere));
			float factor = gatewayAspectSize[0] * 1.0f
					/ gatewayAspectSize[1];
			float sizeBase = mlp.height;
			mlp.width = (int) (Math.max(factor, 1 / factor) * sizeBase);
			mlp.leftMargin = (screenSize[1] - mlp.width) / 2;
			Logger.d("Player1Activity", String.format(
					"mGatewayAspectSize-----mlp.width = %s, mlp.height =  %s",
					mlp.width, mlp.height));
		}
		videoView.setLayoutParams(mlp);
		Logger.d("TestLayout", String.format("w=[%s], h=[%s], l=[%s], r=[%s], t=[%s], b=[%s], from %s", 
				mlp.width, mlp.height, mlp.leftMargin, mlp.rightMargin, mlp.topMargin, mlp.bottomMargin, fromWhere));
	}

	/**
	 * Moves the surface by the drag delta: left and top grow while right and bottom shrink by the
	 * same amount, so the size stays fixed, and clampPosition then bounds the result.
	 */
	void panBy(float x, float y) {
		Logger.d("TestLayout", "3");

		ViewGroup.MarginLayoutParams mlp;
		if (player != null && ((LivePlayer)player).usesFullLayout())
			mlp = fullLayoutParams;
		else
			mlp = (ViewGroup.MarginLayoutParams) videoView.getLayoutParams();

		panLeft = mlp.leftMargin + x;
		panTop = mlp.topMargin + y;
		panRight = mlp.rightMargin - x;
		panBottom = mlp.bottomMargin - y;
		clampPosition();
		mlp.leftMargin = (int) panLeft;
		mlp.topMargin = (int) panTop;
		mlp.rightMargin = (int) panRight;
		mlp.bottomMargin = (int) panBottom;
		if (player != null && ((LivePlayer)player).usesFullLayout())
			player.setRect(mlp.leftMargin, mlp.topMargin, mlp.width, mlp.height);
		else
			applyLayoutParams(mlp, "moveSurfaceView");
		controlPanel.onVideoSizeChanged(videoView, viewWidth, viewHeight);

	}

	/**
	 * Keeps the zoomed surface covering the fitted area. In plain fit each margin lies between
	 * view minus scaled size and 0; for example, with viewWidth 1080 and scaledWidth 1620, a
	 * panLeft of −600 becomes −540 with panRight 0. Landscape letterboxing shifts the limits on
	 * the letterboxed axis by half the bar.
	 */
	public void clampPosition() {
		if (controlPanel.isLandscape && viewWidth * screenSize[1] > viewHeight * screenSize[0]) {
			if (panTop > (screenSize[1] - viewHeight) / 2) {
				panTop = (screenSize[1] - viewHeight) / 2;
				panBottom = viewHeight - scaledHeight + (screenSize[1] - viewHeight) / 2;
			}
			if (panTop < (viewHeight - scaledHeight + (screenSize[1] - viewHeight) / 2)) {
				panTop = viewHeight - scaledHeight + (screenSize[1] - viewHeight) / 2;
				panBottom = (screenSize[1] - viewHeight) / 2;
			}
			if (panLeft > 0) {
				panLeft = 0;
				panRight = viewWidth - scaledWidth;
			}
			if (panLeft < viewWidth - scaledWidth) {
				panLeft = viewWidth - scaledWidth;
				panRight = 0;
			}
		} else if (controlPanel.isLandscape && viewWidth * screenSize[1] < viewHeight * screenSize[0]) {
			if (panLeft > (screenSize[0] - viewWidth) / 2) {
				panLeft = (screenSize[0] - viewWidth) / 2;
				panRight = viewWidth - scaledWidth + (screenSize[0] - viewWidth) / 2;
			}
			if (panLeft < (viewWidth - scaledWidth + (screenSize[0] - viewWidth) / 2)) {
				panLeft = viewWidth - scaledWidth + (screenSize[0] - viewWidth) / 2;
				panRight = (screenSize[0] - viewWidth) / 2;
			}
			if (panTop > 0) {
				panTop = 0;
				panBottom = viewHeight - scaledHeight;
			}
			if (panTop < viewHeight - scaledHeight) {
				panTop = viewHeight - scaledHeight;
				panBottom = 0;
			}
		} else {
			if (panLeft > 0) {
				panLeft = 0;
				panRight = viewWidth - scaledWidth;
			}
			if (panLeft < viewWidth - scaledWidth) {
				panLeft = viewWidth - scaledWidth;
				panRight = 0;
			}
			if (panTop > 0) {
				panTop = 0;
				panBottom = viewHeight - scaledHeight;
			}
			if (panTop < viewHeight - scaledHeight) {
				panTop = viewHeight - scaledHeight;
				panBottom = 0;
			}
		}
	}

	/**
	 * Does nothing while finishing or blocked. Otherwise it replaces any message dialog with one
	 * that cannot be cancelled, and catches and prints any exception from building or showing it.
	 */
	private void showInfoDialog(final Context c, final String strMsg) {
		if ((!this.isFinishing()) && !blocked) {
			try {
				if (messageDialog != null) {
					messageDialog.dismiss();
					messageDialog = null;
				}
				messageDialog = DialogBuilder.newBuilder(c)
					.setTitle(getResources().getString(R.string.info_title))
					.setMessage(strMsg)
					.setPositiveButton(
							getResources().getString(R.string.btn_ok),
							new Player1Activity$11(this)).create();
				messageDialog.setCancelable(false);
				messageDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Updates the status views for the camera and checks the DVR plan.
	 * @param firstShot true to only refresh the status without starting the live preview
	 */
	void checkDvrStatus(final boolean firstShot) {
        // Status branches are checked in this order: firmware update, schedule off, online, P2P
        // not logged in (spinner) and offline. Only a call with firstShot false may then start the
        // live stream.
        try {
            Logger.d("Player1Activity","start to check dvr");
            boolean isOnline;
            if (!camera.isFullRelay() && !camera.isSharedCamera()) {
                isOnline = P2pManager.isOnline(camera.getSrcId());
            } else {
                isOnline = camera.isOnline();
            }
            if (controlPanel.isUpdatingFirmware()) {
                controlPanel.resetTimeline();
                controlPanel.stopAudioTalk();
                controlPanel.setControlsEnabled(false);
                if (progressBar != null)
                    progressBar.setVisibility(View.GONE);
            }
            else if (!camera.isScheduleOn()) {
                if (messageText != null) {
                    messageText.setVisibility(View.VISIBLE);
                    if (isOnline)
                        messageText.setText(getResources().getString(R.string.camera_turned_off));
                    else
                        messageText.setText(getResources()
                                .getString(R.string.camera_list_tips_disconnect));
                    if (isOnline)
                        controlPanel.setControlsEnabled(true);
                    else
                        controlPanel.setControlsEnabled(false);
                    controlPanel.resetTimeline();
                    controlPanel.stopAudioTalk();
                }
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            } else if (isOnline) {
                if(firstLoad)
                    progressBar.setVisibility(View.GONE);
                else
                    progressBar.setVisibility(View.VISIBLE);
                messageText.setVisibility(View.GONE);
                controlPanel.setFreezed(false);
                freezeLayout.setVisibility(View.GONE);
                controlPanel.setControlsEnabled(false);
            } else if (!camera.isFullRelay() && !P2pManager.isLoggedIn()) {
                progressBar.setVisibility(View.VISIBLE);
                messageText.setVisibility(View.GONE);
                controlPanel.setFreezed(false);
                freezeLayout.setVisibility(View.GONE);
                controlPanel.setControlsEnabled(false);
            }
            else {
                if (messageText != null) {
                    controlPanel.setControlsEnabled(false);
                    controlPanel.resetTimeline();
                    controlPanel.stopAudioTalk();
                    messageText.setVisibility(View.VISIBLE);
                    messageText.setText(getResources().getString(R.string.camera_list_tips_disconnect));
                }
                if (progressBar != null)
                    progressBar.setVisibility(View.GONE);
            }
            previewStarted = false;
            if (!firstShot) {
                if (!controlPanel.isUpdatingFirmware() && isOnline && visible && camera.isScheduleOn()) {
                    startLiveStream(camera.getSrcId());
                    previewStarted = true;
                } else {
                    Logger.d("Player1Activity", String.format("skip live preview, update=[%s], online=[%s], show=[%s], shcedule=[%s]", controlPanel.isUpdatingFirmware(), isOnline, visible, camera.isScheduleOn()));
                }
            }
            if (dvrChecker != null) {
                dvrChecker.release();
                dvrChecker = null;
            }
            // A new purchase checker replaces the old one, and its callback receives whether this
            // was a full check. No check runs when the prompt was already shown and the camera is
            // offline.
            dvrChecker = new DvrPurchaseChecker(camera.getDeviceId(), new Player1Activity$7(this, !firstShot));
            if (dvrPromptShown && !isOnline)
                dvrChecker = null;
            else
                dvrChecker.check();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	/**
	 * Returns early when blocked, when prompts or the DVR service are disabled, when the camera
	 * cannot be edited, or when not visible on SDK versions below 11. A dialog that is already
	 * showing stays; any other is rebuilt.
	 */
	void showDvrPrompt(boolean isExpired, Date date) {
		if (blocked)
			return;
		if (!AppConfig.dvrPromptEnabled || !AppConfig.dvrServiceEnabled)
			return;
		if (!camera.canEdit())
			return;
		if (!isVisble() && DeviceUtils.getSdkVersion() < 11)
			return;
		if (dvrDialog != null) {
			if (dvrDialog.isShowing())
				return;
			dvrDialog.dismiss();
			dvrDialog = null;
		}
		buildDvrDialog(isExpired, date);
		dvrDialog.setCancelable(false);
		dvrDialog.show();
	}

	/**
	 * Title and message text both depend on isExpired; the message is filled with the app name and
	 * the date in the default locale's date format.
	 */
	void buildDvrDialog(boolean isExpired, Date date) {
		dvrDialog = DialogBuilder.newBuilder(this)
				.setTitle(              // Dialog Title
						(isExpired) ? getString(R.string.dvr_expired) :
								getString(R.string.heads_up))
				.setMessage(            // Message
						String.format(
								getString(
										(isExpired) ? R.string.dvr_cur_expired_msg :
												R.string.dvr_expired_soon_msg),
								DeviceUtils.getAppName(this),
								DateFormat.getDateInstance().format(date)
						)
				)
				.setPositiveButton(      // Positive Button
						getResources().getString(R.string.dvr_subscribe),
						new Player1Activity$9(this))
				.setNegativeButton(     // Negative Button
						getString(R.string.btn_cancel),
						new Player1Activity$8(this))
				.create();
	}

	/**
	 * Shown only for an updatable camera with new firmware while no update dialog is marked as
	 * showing app-wide. The mark is set before the dialog shows. Without several cameras, a
	 * mandatory upgrade has no "later" button and cannot be cancelled.
	 */
	final void showUpdateDialog() {
		if (camera.hasNewFirmware() && camera.isUpdatable() && !CameraListUpdater.isDialogShowing()) {
			String msg = CameraListUpdater.getUpdateTip(getApplicationContext());
			AlertDialog updateDialog = DialogBuilder.newBuilder(this)
					.setTitle(getString(R.string.update_camera)).setMessage(msg)
					.setCancelable(false)
					.setPositiveButton(getString(R.string.update_this),
							new Player1Activity$10(this)).create();
			if (CameraManager.getInstance().getCameraCount() > 1 || !camera.isMandatoryUpgrade())
				updateDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
						getString(R.string.update_later), new Player1Activity$11(this));
			CameraListUpdater.setDialogShowing(true);
			updateDialog.show();
		}
	}

	final void openDvrPlan(){
		Intent dvrPlan = new Intent(this, DVRPlanActivity.class);
		// The Privarex product wins over the Hemu purchase flag. Otherwise the default DVR plan
		// screen is kept.
		if (AppConfig.productType == ProductType.Privarex) {
			dvrPlan.setClass(this, PrivarexServiceActivity.class);
		} else if(AppConfig.useHemuPurchase)
			dvrPlan.setClass(this, HemuDVRPlanPurchaseActivity.class);
		dvrPlan.putExtra("com.privarex.ipc.src", camera.getSrcId());
		dvrPlan.putExtra("com.privarex.ipc.did", camera.getDeviceId());
		if (deviceInfo != null) {
			Bundle extras = new Bundle();
			extras.putSerializable("com.privarex.ipc.deviceinfo",
					new DvrDeviceInfo(deviceInfo.iServiceID, deviceInfo.sStartTime, deviceInfo.sEndTime, deviceInfo.iAutoPayment));
			dvrPlan.putExtras(extras);
		}
		// Request code 0 routes the purchase result to the expired-banner branch of
		// onActivityResult.
		startActivityForResult(dvrPlan, 0);
	}

	/**
	 * Audio is enabled only while loading and rendering. The spinner shows when no talk or
	 * animator is active, loading is true, and either the stream is not rendering with no freeze
	 * layout visible, or a frame is ready, because && binds before ||.
	 */
	void updateLoadingState(boolean loading) {
		controlPanel.setAudioEnabled(loading && rendering);
		if (loading) {
			messageText.setVisibility(View.GONE);
		}
		if (!controlPanel.isTalkingShown() && (loadingAnimator == null || !loadingAnimator.isRunning()) && loading
				&& (!rendering && freezeLayout.getVisibility() != View.VISIBLE || frameReady)) {
			progressBar.setVisibility(View.VISIBLE);
		} else {
			progressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Any existing dialog is dismissed first. The dialog is created cancelable and then made
	 * non-cancelable, so only the key listener reacts to keys.
	 */
	void showProgressDialog(String title, String message) {
		dismissProgressDialog();
		progressDialog = ProgressDialog.show(this, title, message, true, true);
		progressDialog.setCancelable(false);
		progressDialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.loading_anim_large));
		progressDialog.setOnKeyListener(new Player1Activity$13(this));
	}

	final void dismissProgressDialog() {
		try {
			if (progressDialog != null && !keepProgressDialog) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		} catch (Exception e) {
			Logger.d("Player1Activity", "dismiss progress circle occur unexpected error: " + e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Pending restarts are dropped first, and nothing happens without network. Schedule off stops
	 * playback and shows a message. Online P2P cameras either seek a reusable player back to live
	 * and return, or start a new player task; relay or shared cameras start a task with a
	 * thumbnail preview. Offline cameras post DEVICE_NOT_ZERO_CONFIG once P2P is logged in.
	 */
	void startLiveStream(String srcId) {
		uiHandler.removeMessages(RESTART_PLAYER);

		uiHandler.removeMessages(RESTART_TIMELINE);
		Logger.d("Player1Activity", "getDeviceStream start");
		if (NetworkUtils.isNetworkAvailable()) {
			liveMode = true;
			// Clearing the event time keeps onResume from seeking the timeline after a switch to
			// live.
			eventStartTime = -1;
			liveStartTime = System.currentTimeMillis();
			liveRenderStart = System.currentTimeMillis();
			IPCamApplication.getInstance().startTimer("1_Video_PlayLiveRenderDuration", true);
			IPCamApplication.getInstance().stopTimer("1_Video_PlayTimelineDuration");
			// Logs how long the previous timeline session lasted, in whole seconds, when one had
			// started.
			if (timelineStartTime > 0)
				IPCamApplication.getInstance().logEvent("1_Video_PlayTimelineDuration", null,
						(int)((System.currentTimeMillis() - timelineStartTime) / 1000));

			controlPanel.setLiveMode(liveMode, true);

			uiHandler.removeMessages(PLAYER_TIMEOUT_NO_CALLBACK);
			boolean isOnline = !camera.isFullRelay() && !camera.isSharedCamera() ? P2pManager.isOnline(camera.getSrcId()) : camera.isOnline();
			if (!camera.isScheduleOn()) {
				if (player != null)
					stopVideoPlayer();
				if (messageText != null) {
					messageText.setVisibility(View.VISIBLE);
					messageText.setText(getResources().getString(R.string.camera_turned_off));
					controlPanel.setControlsEnabled(true);
					controlPanel.resetTimeline();
					controlPanel.stopAudioTalk();
				}
				if (progressBar != null)
					progressBar.setVisibility(View.GONE);
			} else if (isOnline) {
				if (!camera.isFullRelay() && !camera.isSharedCamera()) {
					if (player != null && (AppConfig.reusePlayerForDvr && camera.isDvrExpired() || camera.supportsPlayerReuse())) {
                        LivePlayer liveProxy = (LivePlayer) player;
                        if (liveProxy.isSeekable()) {
                            // The range {1, 0, 0} is used to seek back to live, while timelines
                            // pass {1, start, end}; playing state is reported only while rendering
                            // without a ready frame.
                            liveProxy.seek(new long[]{1, 0, 0}, true);
                            liveProxy.setPlaybackState(0);
                            progressBar.setVisibility(View.VISIBLE);
                            controlPanel.setPlayingState(rendering && !frameReady);
                            controlPanel.onRenderStarted();
                            return;
                        }
                    }

                    if (player != null)
						stopVideoPlayer();

					if (videoPlayerTask != null) {
						Logger.d("Player1Activity", "cancel old getVideoPlayerTask");
						videoPlayerTask.cancel();
						videoPlayerTask = null;
					}
					Logger.d("Player1Activity", "construct new getVideoPlayerTask");
					videoPlayerTask = new VideoPlayerTask(DeviceUtils.getClientId(getApplicationContext()), this, new Player1Activity$15(this));
					Logger.d("Player1Activity", "getVideoPlayerTask start");
					videoPlayerTask.execute();
					FeatureStats.begin(FeatureKey.RenderLiveStream);
					startLoadingAnimator();
				} else {
					Logger.d("Player1Activity", "getDeviceStream parse url for full relay");
					if (player != null)
						stopVideoPlayer();
					if (videoPlayerTask != null) {
						Logger.d("Player1Activity", "getDeviceStream cancel old getVideoPlayerTask");
						videoPlayerTask.cancel();
						videoPlayerTask = null;
					}
					if (AppConfig.showThumbnailPreview && camera.getThumbnail() != null) {
						firstShowImage.setImageBitmap(camera.getThumbnail());
						if (!fisheyeMode)
							firstShowImage.setVisibility(View.VISIBLE);
						progressBar.setVisibility(View.GONE);

						if (loadingAnimator != null) {
							loadingAnimator.stop();
							loadingAnimator = null;
						}
						loadingAnimator = new LoadingAnimator(this);
						loadingAnimator.start();
					} else {
						firstShowImage.setVisibility(View.GONE);
						progressBar.setVisibility(View.VISIBLE);
					}
					Logger.d("Player1Activity", "getDeviceStream contruct new getVideoPlayerTask");
					videoPlayerTask = new VideoPlayerTask(DeviceUtils.getClientId(getApplicationContext()), this, new Player1Activity$14(this, getApplicationContext()));
					Logger.d("Player1Activity", "getDeviceStream start getVideoPlayerTask");
					videoPlayerTask.execute();
					FeatureStats.begin(FeatureKey.RenderLiveStream);
					startLoadingAnimator();
				}
				messageText.setVisibility(View.GONE);
				controlPanel.setFreezed(false);
				controlPanel.setControlsEnabled(true);
				freezeLayout.setVisibility(View.GONE);
			} else {
				// Before P2P login nothing is posted, so the status set by checkDvrStatus stays on
				// screen.
				if (!P2pManager.isLoggedIn()) {
					Logger.d("Player1Activity", "p2p is not logged in yet, do nothing.");
				} else
					uiHandler.sendEmptyMessage(DEVICE_NOT_ZERO_CONFIG);
			}
			Logger.d("Player1Activity", "getDeviceStream end");
		}
	}

	/**
	 * Pending restarts are dropped and the mode switches to timeline. A reusable, seekable player
	 * is seeked to timeRange; otherwise any player is stopped, the old task is cancelled, and a
	 * new task is started with the camera's cloud server info and the range. Controls stay
	 * disabled while it loads.
	 */
	void startTimelineStream(final String playbackUrl, final long[] timeRange, final String sFileIds){
		uiHandler.removeMessages(RESTART_PLAYER);

		uiHandler.removeMessages(RESTART_TIMELINE);
		Logger.d("Player1Activity", "getTimeLineStream start");
		liveMode = false;
        eventStartTime = -1;
		timelineStartTime = System.currentTimeMillis();
        timelineRenderStart = System.currentTimeMillis();
		IPCamApplication.getInstance().startTimer("1_Video_PlayTimelineRenderDuration", true);
		IPCamApplication.getInstance().stopTimer("1_Video_PlayLiveDuration");
		// Logs the duration of the preceding live session in whole seconds, when one had started.
		if (liveStartTime > 0)
			IPCamApplication.getInstance().logEvent("1_Video_PlayLiveDuration", null,
					(int)((System.currentTimeMillis() - liveStartTime) / 1000));
		controlPanel.setLiveMode(liveMode, true);
		controlPanel.setCruiseHighlight(false);

		uiHandler.removeMessages(PLAYER_TIMEOUT_NO_CALLBACK);
		if (player != null && (AppConfig.reusePlayerForDvr && camera.isDvrExpired() || camera.supportsPlayerReuse())) {
            LivePlayer liveProxy = (LivePlayer) player;
            if (liveProxy.isSeekable()) {
                liveProxy.seek(timeRange, true);
                liveProxy.setPlaybackState(0);
                progressBar.setVisibility(View.VISIBLE);
                return;
            }
        }

        if (player != null)
			stopVideoPlayer();

		if (videoPlayerTask != null) {
			Logger.d("Player1Activity", "getTimeLineStream cancel old getVideoPlayerTask");
			videoPlayerTask.cancel();
			videoPlayerTask = null;
		}

		Logger.d("Player1Activity", "getTimeLineStream contruct new getVideoPlayerTask");
		videoPlayerTask = new VideoPlayerTask(DeviceUtils.getClientId(getApplicationContext()), this, new Player1Activity$16(this, camera.getCloudServerInfo(), timeRange));
		Logger.d("Player1Activity", "getTimeLineStream start getVideoPlayerTask");
		videoPlayerTask.execute();
		FeatureStats.begin(FeatureKey.RenderTimeline);
		IPCamApplication.getInstance().logEvent("playing_timeline");
		progressBar.setVisibility(View.VISIBLE);
		messageText.setVisibility(View.GONE);
		controlPanel.setControlsEnabled(false);
		controlPanel.setPlayingState(false);
		controlPanel.setFreezed(false);
		controlPanel.setControlsEnabled(false);
		freezeLayout.setVisibility(View.GONE);
		Logger.d("Player1Activity", "getTimeLineStream end");
	}

	/**
	 * Leaves any zoom, stops the stream and cancels the task, and enters timeline mode. The
	 * timestamp is kept in eventStartTime, so the next onResume seeks there. The spinner shows
	 * only while activity data is being fetched.
	 */
	void showTimelinePlaceholder(boolean bFetchingActivity, long timeStamp ) {
		resetFitState();
		liveMode = false;
		eventStartTime = timeStamp;
		controlPanel.setLiveMode(liveMode, false);

		uiHandler.removeMessages(PLAYER_TIMEOUT_NO_CALLBACK);

		if (player != null)
			stopVideoPlayer();

		if (videoPlayerTask != null) {
			Logger.d("Player1Activity", "ShowNoVideoAvailable cancel old getVideoPlayerTask");
			videoPlayerTask.cancel();
			videoPlayerTask = null;
		}

		progressBar.setVisibility(bFetchingActivity ? View.VISIBLE : View.GONE);
		messageText.setVisibility(View.GONE);
		controlPanel.setFreezed(false);
		controlPanel.setControlsEnabled(false);
		freezeLayout.setVisibility(View.GONE);
	}

	/**
	 * Same teardown as showTimelinePlaceholder, but it clears the event time and shows strMsg
	 * instead of the spinner.
	 */
	void showNoVideoMessage(final String strMsg) {
		Logger.d("Player1Activity", "ShowNoVideoAvailable start");
		resetFitState();
		liveMode = false;
		eventStartTime = -1;
		controlPanel.setLiveMode(liveMode, false);

		uiHandler.removeMessages(PLAYER_TIMEOUT_NO_CALLBACK);

		if (player != null)
			stopVideoPlayer();

		if (videoPlayerTask != null) {
			Logger.d("Player1Activity", "ShowNoVideoAvailable cancel old getVideoPlayerTask");
			videoPlayerTask.cancel();
			videoPlayerTask = null;
		}

		progressBar.setVisibility(View.GONE);
		messageText.setVisibility(View.VISIBLE);
		messageText.setText(strMsg);
		controlPanel.setFreezed(false);
		controlPanel.setControlsEnabled(false);
		freezeLayout.setVisibility(View.GONE);
		Logger.d("Player1Activity", "ShowNoVideoAvailable end");
	}

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (controlPanel.isAddDevicePopupShowing()) {
                controlPanel.dismissAddDevicePopup();
            }
            if (fisheyeGuide != null && fisheyeGuide.isShowing()) {
                fisheyeGuide.dismiss();
                PreferenceStore.getInstance(this, "GeneralInfo").putBoolean("ShowMaskGuideFisheyeMode", true).commit();
            }
        }

        // Makes the next applyLayout set the surface's fixed buffer size again.
        layoutChanged = true;
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        // A taller-than-wide display means portrait: fisheye goes back to square and gateway to
        // 16:9. In landscape, the fisheye size becomes the screen size itself.
        if (outMetrics.heightPixels > outMetrics.widthPixels) {
            screenSize[0] = outMetrics.heightPixels;
            screenSize[1] = outMetrics.widthPixels;

            if (fisheyeMode) {
                videoSize = new int[]{1, 1};
                controlPanel.onSurfaceSizeChanged(videoSize);
            } else if (isGateway) {
                videoSize = new int[]{16, 9};
                controlPanel.onSurfaceSizeChanged(videoSize);
            }
        } else {
            screenSize[0] = outMetrics.widthPixels;
            screenSize[1] = outMetrics.heightPixels;
            if (fisheyeMode)
                videoSize = new int[]{screenSize[0], screenSize[1]};
        }

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (introDialog != null) {
                PreferenceStore.getInstance(getApplicationContext(), "GeneralInfo")
                        .putBoolean("com.privarex.ipc.SupportTimelineIntroduce", false).commit();
                introDialog.dismiss();
            }
            if (ptzTipsDialog != null) {
                PreferenceStore.getInstance(getApplicationContext(), "GeneralInfo")
                        .putBoolean("com.privarex.ipc.ShowPtzIntroduce", false).commit();
                ptzTipsDialog.dismiss();
                ptzTipsDialog = null;
            }
        }
        controlPanel.applyOrientation(newConfig);
        adjustTipHeights();
        rescaleForOrientation();
        applyLayout();
        videoContainer.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        super.onConfigurationChanged(newConfig);
    }

    /**
     * zoomRatio is left as it is, so the next applyLayout zooms back to the same level after
     * fitting.
     */
    void resetFitState(){
		fitMode = 0;
		scaledWidth = 0;
		scaledHeight = 0;
		resetPanOffsets();
	}

	private void resetPanOffsets(){
		panLeft = 0;
		panTop = 0;
		panRight = 0;
		panBottom = 0;
	}

	/**
	 * Landscape always multiplies by the aspect value that is at least 1, and portrait by the one
	 * that is at most 1. For 16:9, a portrait view of 1080x607 becomes 1920x1079 in landscape, and
	 * the pan values scale the same way.
	 */
	private void rescaleForOrientation(){
		float ratio = videoSize[0] * 1f / videoSize[1];
		// sizes are based on portrait; landscape swaps X and Y
		if( ratio >= 1.0f){
			if(!controlPanel.isLandscape)
				ratio = 1/ratio;
			viewHeight = (int)(viewHeight * ratio);
			viewWidth = (int)(viewWidth * ratio);
			scaledHeight = scaledHeight * ratio;
			scaledWidth = scaledWidth * ratio;
			panLeft = panLeft *ratio;
			panTop = panTop*ratio;
			panRight = panRight*ratio ;
			panBottom = ratio*panBottom;
		}
		else{
			if(controlPanel.isLandscape)
				ratio = 1/ratio;
			viewHeight = (int)(viewHeight * ratio);
			viewWidth = (int)(viewWidth * ratio);
			scaledHeight = scaledHeight * ratio;
			scaledWidth = scaledWidth * ratio;
			panLeft = panLeft*ratio;
			panTop = panTop*ratio;
			panRight = panRight*ratio;
			panBottom = ratio*panBottom;
		}
	}

	/**
	 * Requests multi-alert information only when the feature is enabled and the many-alert dialog
	 * has not been shown before.
	 */
	private void requestManyAlert() {
		if(!AppConfig.supportManyAlert)
			return;
		
		if(!PreferenceStore.getInstance(getApplicationContext(), "GeneralInfo").getBoolean("ShowManyALertNew", false)){
			PushAlertManager.requestMultiAlert(camera.getSrcId(), new Player1Activity$17(this));
		}
	}

	/**
	 * The preference is written before the dialog shows, so the dialog appears at most once. It is
	 * skipped while finishing, during a firmware update or on the union platform, and it replaces
	 * any message dialog.
	 */
	final void showManyAlertDialog(){
		if(isFinishing() || controlPanel.isUpdatingFirmware())
			return;
		if(AppConfig.unionPlatform)
			return;
		PreferenceStore prefs = PreferenceStore.getInstance(getApplicationContext(), "GeneralInfo");
		boolean showMany = prefs.getBoolean("ShowManyALertNew", false);
		if (!showMany) {
			prefs.putBoolean("ShowManyALertNew", true);
			prefs.commit();
			if(null != messageDialog){
				messageDialog.dismiss();
				messageDialog = null;
			}
			
			View manyAlertTipView = LayoutInflater.from(this).inflate(R.layout.many_alert_dialog, null);

			TextView manyAlertTip = (TextView) manyAlertTipView.findViewById(R.id.notification_manytip);
			manyAlertTip.setText(getString(R.string.notification_many_tip, getString(R.string.setting_title ), getString(R.string.setting_notification)));
			
			TextView gotIt = (TextView) manyAlertTipView.findViewById(R.id.alert_got_it);
			gotIt.setOnClickListener(new Player1Activity$18(this));
			
			TextView takeMeThere = (TextView) manyAlertTipView.findViewById(R.id.alert_take_there);
			takeMeThere.setOnClickListener(new Player1Activity$19(this));
			
			messageDialog = DialogBuilder.newBuilder(this).setTitle(this.getString(R.string.notification_many_alert)).setView(manyAlertTipView).create();
			messageDialog.setCancelable(true);
			messageDialog.setCanceledOnTouchOutside(false);
			messageDialog.show();
		}
	}

	private void hideImageDelayed() {
		Logger.d("Player1Activity", "post delay to hide image");
		// The thumbnail is hidden 200 ms after the first render.
		uiHandler.postDelayed(new Player1Activity$21(this), 200);
	}

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results go to the control panel before the base class handles them.
        controlPanel.handlePermissionResult(requestCode, permissions, grantResults);

		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Uses only the first entry of the activity list, and only when its status is 0. A missing or
     * empty list shows nothing.
     */
    final void showActivityPromo() {
		if (isFinishing() || blocked)
			return;
		if (activityList == null || activityList.activityList == null || activityList.activityList.length <= 0)
			return;
		ActivityInfo stActivityInfo = activityList.activityList[0];
		if (stActivityInfo.iStatus != 0)
			return;
		String sActivityId = stActivityInfo.sActivityName;
		String sActivityMsg = stActivityInfo.sDescription;
		final String sActivityUrl = stActivityInfo.sActivityUrl;
		final ActivityPromoDialog promoDialog = new ActivityPromoDialog(getApplicationContext(), this);
		View.OnClickListener okListener = new Player1Activity$23(this, sActivityUrl, promoDialog);
		View.OnClickListener cancelListener = new Player1Activity$24(this, promoDialog);
		if (promoDialog != null) {
			promoDialog.show(sActivityId, sActivityMsg, okListener, cancelListener, 
					getResources().getString(R.string.purchase_cmcc_activity_btn_ok), null);
		}
	}

	/**
	 * Shown at most once per activity instance, and only for ChinaMobile with the intro enabled
	 * and a DVR plan that has not expired. The stored preference then decides whether it actually
	 * appears. On phones the image is placed below the video and an 85 dp title bar.
	 */
	void showTimelineIntro() {
		if (!AppConfig.showTimelineIntroduce) {
			return;
		}

		if (AppConfig.productType != ProductType.ChinaMobile) {
			return;
		}
		if(camera.isDvrExpired())
			return;
		if (chinaMobileIntroShown){
			return;
		}
		if (introDialog != null) {
			introDialog.dismiss();
			introDialog = null;
		}
		chinaMobileIntroShown = true;
		final PreferenceStore prefsLocal = PreferenceStore.getInstance(getApplicationContext(), "GeneralInfo");
		boolean bShow = prefsLocal.getBoolean("com.privarex.ipc.SupportTimelineIntroduce", true);
		if (bShow) {
			introDialog = new Dialog(this, R.style.FullscreenDialog);
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final View layout = inflater.inflate(R.layout.introduce_timeline_dialog, null);
			introDialog.setContentView(layout);
			introDialog.show();
			TextView iKnow = (TextView) layout.findViewById(R.id.hemu_dialog_introduce_timeline_tv_i_know);
			iKnow.setOnClickListener(new Player1Activity$25(this, prefsLocal));

			if (DeviceUtils.isPhone(getApplicationContext())){
				ImageView iv = (ImageView)layout.findViewById(R.id.hemu_dialog_introduce_timeline_image);

				ViewGroup.MarginLayoutParams mlpVideo = (ViewGroup.MarginLayoutParams) videoView.getLayoutParams();
				ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)iv.getLayoutParams();

				int statusBarHeightId = getResources().getIdentifier("status_bar_height", "dimen", "android");
				int statusBarHeight = statusBarHeightId > 0 ? getResources().getDimensionPixelSize(statusBarHeightId) : 0;
				int titleBarHeight = (int)(85.0f * DeviceUtils.getDensity(getApplicationContext()));
				Logger.d("Player1Activity", "status bar height is "+statusBarHeight);
				Logger.d("Player1Activity", "sv_player height is "+mlpVideo.height);
				Logger.d("Player1Activity", "title bar height is "+titleBarHeight);
				lp.topMargin = mlpVideo.height + titleBarHeight;
				iv.setLayoutParams(lp);
				Logger.d("Player1Activity", "image marginTop is : "+lp.topMargin);

				TextView tv = (TextView)layout.findViewById(R.id.hemu_dialog_introduce_timeline_tv_describe);
				ViewGroup.MarginLayoutParams tvLp = (ViewGroup.MarginLayoutParams)tv.getLayoutParams();
				// The density is cast to int before the multiplication, so a density of 2.75 gives
				// 2 × 90 = 180 pixels.
				tvLp.topMargin = lp.topMargin - (int) DeviceUtils.getDensity(getApplicationContext()) * 90;

				tv.setLayoutParams(tvLp);
			}

		}

	}

    /**
     * Casts the view to GL2JNIView, so it applies only to fisheye mode. Drag-to-wall takes
     * precedence; otherwise the camera's stored install position "2" selects one value and every
     * other position the other.
     */
    final void updateInstallPosition(){
        if (controlPanel.isDragToWall()) {
            ((GL2JNIView) videoView).setInstallPosition(103);
        } else {
            if(String.valueOf(2).equalsIgnoreCase(camera.getFisheyeInstallPos())) {
                ((GL2JNIView) videoView).setInstallPosition(100);
            } else
                ((GL2JNIView) videoView).setInstallPosition(101);
        }
    }

	/**
	 * Builds the guide around the control panel's top button without showing it;
	 * showFisheyeOverlay shows it later. The circle radius and the horizontal offset both equal
	 * the button's width.
	 */
	private void showFisheyeGuide() {
		View targetView = controlPanel.getTopButton();
		ImageView guideImage = new ImageView(this);
		guideImage.setImageResource(R.drawable.fish_mod_n);
		guideImage.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		int width = targetView.getWidth();
		Logger.d("Player1Activity", "the targetView width = " + width);
		fisheyeGuide = GuideBuilder.with(this).setTarget(targetView).setGuideView(guideImage).setAnchor(GuideAnchor.LEFT_TOP)
				.setOffset(width, 0).setRadius(width).setShape(GuideShape.CIRCULAR)
				.setShadowColor(getResources().getColor(R.color.clr_guide_view_shadow)).build();
		guideImage.setOnClickListener(new Player1Activity$28(this));
	}

	/**
	 * fisheyeGuide must already have been built by showFisheyeGuide.
	 */
	final void showFisheyeOverlay() {
		if (!fisheyeGuide.isShowing()) {
			fisheyeGuide.show();
		}
	}

	/**
	 * Builds the settings guide around the avatar view and marks the fisheye guides as seen right
	 * away, so later renders do not build them again.
	 */
	void showSettingsGuide() {
		View targetView = controlPanel.getAvatarView();
		ImageView guideImage = new ImageView(this);
		guideImage.setImageResource(R.drawable.fish_setting_n);
		guideImage.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		int width = targetView.getWidth();
		Logger.d("Player1Activity", "the targetView width = " + width);
		settingsGuide = GuideBuilder.with(this).setTarget(targetView).setGuideView(guideImage).setAnchor(GuideAnchor.LEFT_BOTTOM)
				.setOffset(width * 3 / 2, 10).setRadius(width).setShape(GuideShape.CIRCULAR)
				.setShadowColor(getResources().getColor(R.color.clr_guide_view_shadow)).build();
		guideImage.setOnClickListener(new Player1Activity$29(this));
		PreferenceStore prefs = PreferenceStore.getInstance(this, "GeneralInfo");
		if (!prefs.getBoolean("ShowMaskGuideFisheyeMode", false)) {
			prefs.putBoolean("ShowMaskGuideFisheyeMode", true).commit();
		}
	}

	/**
	 * Shown only after the fisheye guide has closed, and only in fisheye mode; both guides must
	 * already exist.
	 */
	final void showSettingsOverlay() {
		if (!fisheyeGuide.isShowing() && !settingsGuide.isShowing() && fisheyeMode) {
			settingsGuide.show();
		}
	}

	/**
	 * The hand image is centered over the portrait video area below a 73 dp title bar. For 16:9, a
	 * short side of 1080, a hand of 100 px and a density of 3, the top margin is (607.5 − 100) / 2
	 * + 219 = 472. IPC products use the button; others close when the layout is tapped.
	 */
	void showPtzTips() {
		ptzTipsDialog = new Dialog(this, R.style.FullscreenDialog);
		View layout = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.ptz_tips_dialog, null);
		ImageView handImage = (ImageView) layout.findViewById(R.id.iv_ptz_hand);
		ImageView tipsImage = (ImageView) layout.findViewById(R.id.iv_ptz_tips);
		Button knowButton = (Button) layout.findViewById(R.id.btn_ptz_know);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) handImage.getLayoutParams();
		int handHeight = DeviceUtils.measureHeight(handImage);
		float ratio = videoSize[0] * 1.0f / videoSize[1];
		float scaleRatio = Math.min(ratio, 1.0f / ratio);
		float titleBarHeight = 73.0f * DeviceUtils.getDensity(getApplicationContext());
		lp.topMargin = (int) ((scaleRatio * screenSize[1] - handHeight) / 2.0f + titleBarHeight);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		handImage.setLayoutParams(lp);
		final PreferenceStore prefs = PreferenceStore.getInstance(getApplicationContext(), "GeneralInfo");
		View.OnClickListener closeListener = new Player1Activity$30(this, prefs);
		if (AppConfig.productType == ProductType.IPC) {
			knowButton.setOnClickListener(new Player1Activity$31(this, prefs));
		} else {
			tipsImage.setVisibility(View.GONE);
			knowButton.setVisibility(View.GONE);
			layout.setOnClickListener(closeListener);
		}
		ptzTipsDialog.setContentView(layout);
		ptzTipsDialog.show();
	}

	/**
	 * An exact comparison is enough because zoomRatio is exactly 1 when the scaled width equals
	 * the view width, as the zoom clamps produce at the lower limit.
	 */
	final boolean isZoomAtDefault() {
		return zoomRatio == 1.0f;
	}
}

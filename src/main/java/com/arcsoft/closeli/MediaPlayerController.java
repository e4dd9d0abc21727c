/*
 * Drives the control overlay of a camera player: it builds the bar, places it as a window, wires
 * its buttons, and keeps the timeline, talk, zoom, PTZ and banner views in step with orientation
 * and camera state. The constructor picks a layout by product type and camera abilities. It adds
 * the bar and two small popups (recording thumbnail and timeline zoom) to the WindowManager, and
 * registers with EventBus, the CameraInfo and the shared PlaybackTimelineLoader. release must undo
 * every one of those registrations and window additions. Loader callbacks and UI events become
 * what-codes posted to uiHandler, so the views are changed on the main thread. Orientation changes
 * go through applyOrientation, which sizes the video area from screenPadding (video width and
 * height) and controlBarLocation (long and short screen side). Questions about playback are passed
 * to the CameraSession held in callbacks, and each one answers a fixed default when no session is
 * set.
 */
package com.arcsoft.closeli;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.ViewSwitcher;
import com.arcsoft.closeli.data.CameraBrief;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.device.DeviceStatusListener;
import com.arcsoft.closeli.snapshot.NotificationHelper;
import com.arcsoft.closeli.stream.DeviceStreamSession;
import com.arcsoft.closeli.playback.PlayerListener;
import com.arcsoft.closeli.playback.StreamListener;
import com.arcsoft.closeli.purchase.PurchaseCallback;
import com.arcsoft.closeli.share.ShareDialog;
import com.arcsoft.closeli.task.PlaybackTimelineLoader;
import com.arcsoft.closeli.ui.AudioTalkBar;
import com.arcsoft.closeli.ui.PlayerController;
import com.arcsoft.closeli.utils.AudioController;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.utils.PreferenceStore;
import com.arcsoft.closeli.utils.TimelineUtils;
import com.arcsoft.closeli.widget.AudioTalkForHeMuView;
import com.arcsoft.closeli.widget.BannerView;
import com.arcsoft.closeli.widget.GestureCallback;
import com.arcsoft.closeli.widget.LayoutForTouch;
import com.arcsoft.closeli.widget.SettingsSwitch;
import com.arcsoft.closeli.widget.Timeline;
import com.arcsoft.closeli.widget.VerticalSeekBar;
import com.arcsoft.closeli.xmpp.XmppCallback;
import com.arcsoft.ipcameratablet.settings.CameraSettings;
import com.privarex.ipc.R;
import java.text.SimpleDateFormat;
import java.util.Locale;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.json.JSONException;
import android.content.Context;
import android.text.format.DateFormat;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import com.arcsoft.closeli.data.CameraDataStore;
import com.arcsoft.closeli.data.PtzPosition;
import com.arcsoft.closeli.face.FaceManager;
import com.arcsoft.closeli.purchase.PurchaseManager;
import com.arcsoft.closeli.task.LocalCommandTask;
import com.arcsoft.closeli.task.SendCommandTask;
import com.arcsoft.closeli.ui.UpdateBarController;
import com.arcsoft.closeli.utils.CameraFeatures;
import com.arcsoft.closeli.utils.TimeFormatter;
import com.arcsoft.closeli.utils.TimeZoneUtils;
import com.arcsoft.closeli.xmpp.XmppClient;
import com.arcsoft.closeli.xmpp.XmppMessage;
import com.arcsoft.closeli.xmpp.XmppRequest;
import java.util.TimeZone;
import android.os.Environment;
import android.view.Gravity;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ListView;
import com.arcsoft.closeli.task.CloudAccountManager;
import com.arcsoft.closeli.task.DownloadThumbnailTask;
import com.arcsoft.closeli.task.TimeLineMakeClipTask;
import com.arcsoft.closeli.tracking.EventTracker;
import com.arcsoft.closeli.tracking.TrackEvent;
import com.arcsoft.closeli.tracking.TrackStep;
import com.arcsoft.closeli.utils.DialogBuilder;
import com.arcsoft.closeli.utils.EventIdFormatter;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import android.os.Message;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.graphics.PixelFormat;
import com.arcsoft.closeli.data.ContactInfo;
import com.arcsoft.closeli.widget.EmergencyCallDialog;
import com.arcsoft.esd.DeviceInfo;
import java.util.List;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Window;
import android.widget.Button;
import com.arcsoft.closeli.event.BusEvent;
import com.arcsoft.closeli.schedule.ScheduleEntry;
import com.arcsoft.closeli.schedule.ScheduleManager;
import com.arcsoft.closeli.utils.PermissionUtils;
import java.text.ParseException;
import java.util.Calendar;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import android.os.Bundle;
import com.arcsoft.closeli.CameraSession;
import com.arcsoft.closeli.data.DvrDeviceInfo;
import com.arcsoft.closeli.data.TimeRangeInfo;
import com.arcsoft.closeli.download.DownloadService;
import com.arcsoft.closeli.face.FaceRecognitionManagerActivity;
import com.arcsoft.closeli.network.NetworkUtils;
import com.arcsoft.closeli.purchase.PrivarexServiceActivity;
import com.arcsoft.closeli.purchase.DVRPlanActivity;
import com.arcsoft.closeli.purchase.HemuDVRPlanPurchaseActivity;
import com.arcsoft.closeli.setting.EventSaveEditActivity;
import com.arcsoft.closeli.support.SupportActivity;
import com.arcsoft.closeli.task.GetCloudFileInfoTask;
import com.arcsoft.closeli.task.TimeLineSectionDeleteTask;
import com.arcsoft.closeli.task.TimelineLoadListener;
import com.arcsoft.coreapi.sdk.LecamCloudDef;
import com.arcsoft.homelink.database.RecordUrlBuilder;
import com.arcsoft.homelink.entity.RecordVideoInfo;
import com.arcsoft.ipcameratablet.RecordedVideosWithModeActivityEx;
import com.arcsoft.ipcameratablet.TabletUtils;
import java.util.HashMap;
import java.util.Map;
import android.util.TypedValue;
import com.arcsoft.closeli.suite.H5PagerAdapter;
import com.arcsoft.closeli.iot.IOTDeviceManager;

/**
 * Listens to PlaybackTimelineLoader: the constructor adds this object as a listener, so
 * onTimelineReceived, onTimelineUpdated, onSectionsReceived, onSectionsUpdated and onLoadFinished
 * are called as timeline data arrives, and release removes it again.
 */
public class MediaPlayerController implements TimelineLoadListener {

    Timeline timeline;
    View timelineLayout;
    TextView timelineDateText;
    TextView timelineTimeText;
    View liveIndicator;
    private TextView titleText;
    private TextView subtitleText;
    ImageView statusIcon;
    ImageView recordIcon;
    ImageView signalIcon;
    TextView statusText;
    private ImageButton backButton;
    private View topBar;
    private TextView cameraNameText;
    private View sideBar;
    private ImageButton settingsButton;
    ImageButton snapshotButton;
    private ImageButton recordButton;
    ImageButton talkButton;
    private ImageButton muteButton;
    private ImageButton zoomButton;
    ImageButton shareButton;
    ImageButton eventButton;
    ImageButton ptzButton;
    ImageButton cruiseButton;
    private TextView speedText;
    private TextView resolutionText;
    private TextView hintText;
    private LinearLayout toolbarLayout;
    LinearLayout bottomToolbarLayout;
    AudioTalkBar audioTalkBar;
    TextView talkHintText;
    LinearLayout talkLayout;
    PlayerController playerController;
    View switchLayout;
    LinearLayout pagerIndicatorLayout;
    private ImageButton closeButton;
    ViewPager viewPager;
    Dialog addDeviceDialog;
    private View leftPanel;
    private View rightPanel;
    private ImageButton leftArrowButton;
    private ImageButton captureButton;
    private ImageButton fullscreenButton;
    ImageButton fullscreenExitButton;
    ImageView thumbnailImage;
    private View loadingView;
    VerticalSeekBar zoomSeekBar;
    int channelIndex;
    View emptyView;
    View bottomOverlay;
    private View extraOverlayView;
    TimelineUtils timelineUtils;
    private CameraSettings cameraSettings;
    TextView timeText;
    ImageView playIcon;
    ShareDialog shareDialog;
    AlertDialog alertDialog;
    private ImageButton downButton;
    ImageButton playButton;
    private ImageView leftArrowImage;
    private ImageView rightArrowImage;
    private ImageButton upButton;
    ImageView zoomIcon;
    ToggleButton speakerToggle;
    ImageView micIcon;
    private View ptzPanel;
    private LinearLayout ptzLayout;
    ImageButton downloadButton;
    private ImageButton rewindButton;
    private ToggleButton talkToggle;
    private ImageButton forwardButton;
    Handler uiHandler2;
    private RelativeLayout rootLayout;
    private RelativeLayout playerLayout;
    private View coverView;
    private LinearLayout messageLayout;
    private ViewGroup rootLayout2;
    ToggleButton audioToggle;
    ImageButton moreButton;
    private ToggleButton ptzToggle;
    TextView qualityText;
    private ToggleButton qualityToggle;
    ToggleButton bottomQualityToggle;
    TextView bottomQualityText;
    WindowManager.LayoutParams layoutParams;
    private ViewSwitcher viewSwitcher;
    /**
     * Set by the constructor and by applyOrientation; nearly every layout method branches on it,
     * so it must be updated before applyLayout and the update* methods run.
     */
    public boolean isLandscape = false;
    /**
     * True while the PTZ panel is shown; showPtzPanel and hidePtzPanel use it so that
     * viewSwitcher.showNext and showPrevious are each called only once per open and close.
     */
    public boolean isSidePanelShown = false;
    /**
     * Playback flag kept by setPlayingState; onSectionsUpdated starts playback by itself only
     * while this is false.
     */
    public boolean isPlaying = false;
    private boolean firstShow = true;
    /**
     * Set true by showControls and false by hideControls; isTouchInSurface uses it to pick the
     * landscape touch area, and handleTouchUp uses it to decide whether a tap hides or shows the
     * controls.
     */
    boolean bannerShown = false;
    private float zoomScale = 1.0F;
    private boolean eventHidden = false;
    boolean bottomBarVisible = false;
    /**
     * Holds DeviceUtils.isPhone at construction; it gates every AudioController enable call and
     * picks the landscape background colours and the day label text size.
     */
    boolean audioEnabled = true;
    private boolean favoritesHidden = false;
    /**
     * Screen size as {long side, short side} in pixels, whatever the current orientation; index 1
     * (the short side) is the portrait width from which the video height is derived. setScreenSize
     * replaces the whole array.
     */
    int[] controlBarLocation = new int[2];
    /**
     * Makes the GetTimeLine Step1 tracking in the load methods stop once the first timeline has
     * been tracked as Step2.
     */
    boolean timelineTracked = false;
    /**
     * Set by release; updateTalkTipsBackground returns at once afterwards so it does not touch a
     * removed view tree.
     */
    boolean isReleased = false;
    private boolean allowSwipe = true;
    boolean isTalking = false;
    boolean isCapturing = false;
    /**
     * Display mode number; setSlotCount writes it, isDragToWall compares it with 10 and isVrMode
     * with 8888.
     */
    int displayMode = 7;
    boolean cruiseHighlighted = false;
    private boolean addPopupShown = false;
    /**
     * Holds cameraInfo.isDuplexTalkSupported; it chooses the IPC duplex layout and the duplex
     * branch of initAudioTalk, and makes slideInControls and hideTalkTips stop the talk presenter.
     */
    private boolean busy = false;
    private boolean hasHeMuSupport = false;
    private AlertDialog deleteDialog = null;
    boolean h5Enabled = false;
    private View bannerView = null;
    private AlertDialog progressDialog = null;
    boolean isAutoRefresh = true;
    /**
     * Callback that the purchase-service paths of sendPtzRequest and sendPtzPosition report their
     * command results to.
     */
    private PurchaseCallback playbackListener = new MediaPlayerController$43(this);
    /**
     * Rebuilt by updateTimeFormat with the camera's time zone; the timeline load methods use it
     * only to format log lines.
     */
    SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm:ss ", Locale.US);
    StreamListener streamListener = new StreamCallback(this);
    Handler uiHandler = new MediaPlayerController$65(this);
    /**
     * Posted by updateTimelineState and removed by onHide, release and updateTimelineState itself,
     * so at most one copy is queued at a time.
     */
    private Runnable hideControlsRunnable = new TimelineRefreshTask(this);
    final PlayerListener playerListener = new AudioTalkCallback(this);
    /**
     * Registered on cameraInfo in the constructor and removed in release; the same instance must
     * be used for both calls.
     */
    private CameraBrief cameraInfoListener = new CameraInfoCallback(this);
    Activity activity;
    CameraInfo cameraInfo;
    /**
     * Copied once from cameraInfo.isDeleteMode in the constructor; later changes on the CameraInfo
     * do not reach it.
     */
    boolean deleteMode;
    PlaybackTimelineLoader timelineLoader;
    /** A day picked in the day picker, to play once the days around it have loaded; 0 when none. */
    long pendingDay;
    /**
     * The player session; every call through it is null-checked, and the query methods answer
     * fixed defaults when it is null.
     */
    CameraSession callbacks;
    private GestureCallback gestureCallback;
    private boolean hasSpeaker;
    /**
     * Assigned exactly once, in one of the constructor's layout branches; all findBarView lookups
     * search this tree.
     */
    final View rootView;
    WindowManager windowManager;
    DisplayMetrics displayMetrics;
    private LayoutForTouch touchLayout;
    AudioController audioController;

    public MediaPlayerController(Activity activity, CameraInfo cameraInfo, GestureCallback gestureCallback, CameraSession cameraSession, boolean addPopup) {
        // Registers before any view exists so onEventMainThread can receive events; release
        // unregisters it first of all.
        EventBus.getDefault().register(this);
        this.activity = activity;
        // A model name containing "Gateway" turns on the ViewPager of H5 pages, the bottom bar
        // (isBottomBarShown) and the gateway branches of applyLayout and initAudioTalk.
        this.h5Enabled = cameraInfo.getModel().contains("Gateway");
        Logger.d("MediaPlayerController", "cameraInfo model = " + cameraInfo.getModel() + " isGatewayCamera = " + this.h5Enabled);
        this.audioEnabled = DeviceUtils.isPhone(this.activity);
        this.eventHidden = this.activity.getIntent().getBooleanExtra("com.privarex.ipc.FromEventPage", false);
        // Preference "SupportDVRPlan" (true when unset); initPlayerBar shows the plan entry
        // (dateText) only while this is true.
        this.allowSwipe = PreferenceStore.getInstance(this.activity, "GeneralInfo").getBoolean("SupportDVRPlan", true);
        this.cameraInfo = cameraInfo;
        this.deleteMode = cameraInfo.isDeleteMode();
        this.cameraInfo.addListener(this.cameraInfoListener);
        // The loader is a shared singleton: setDeviceId points it at this camera before this
        // controller starts listening, and release removes the listener but leaves the device id
        // as it is.
        this.timelineLoader = PlaybackTimelineLoader.getInstance();
        this.timelineLoader.setDeviceId(this.cameraInfo.getSrcId());
        this.timelineLoader.addListener(this);
        this.callbacks = cameraSession;
        this.addPopupShown = addPopup;
        this.gestureCallback = gestureCallback;
        // hasSpeaker is only written in suite mode; for every other product it stays false, which
        // turns off the suite bar branches of showSuiteBar, hideSuiteBar and applyLayout.
        if (this.isSuiteMode()) {
            this.hasSpeaker = AppConfig.suiteSpeakerEnabled || !this.addPopupShown;
        }

        LayoutInflater inflater = LayoutInflater.from(activity);
        this.hasHeMuSupport = this.cameraInfo.isHemuDevice();
        this.busy = this.cameraInfo.isDuplexTalkSupported();
        Logger.d("MediaPlayerController", String.format("audiotalk support duplex talk: %s : %s", cameraInfo.getSrcId(), this.busy));
        // The layout is chosen in a fixed order: suite product first, then IPC (duplex or plain),
        // then a HeMu device, and the default bar otherwise. For example an IPC product with a
        // duplex camera gets player1bar_ipc_duplex even if the camera is also a HeMu device.
        if (this.isSuiteMode()) {
            this.rootView = inflater.inflate(R.layout.player1bar_suite, null);
        } else if (this.isIpcCamera()) {
            if (this.busy) {
                this.rootView = inflater.inflate(R.layout.player1bar_ipc_duplex, null);
            } else {
                this.rootView = inflater.inflate(R.layout.player1bar_ipc, null);
            }
        } else if (this.isHeMuCamera()) {
            this.rootView = inflater.inflate(R.layout.player1bar_hemu, null);
        } else {
            this.rootView = inflater.inflate(R.layout.player1bar, null);
        }
        this.windowManager = (WindowManager) activity.getSystemService(Activity.WINDOW_SERVICE);
        this.displayMetrics = new DisplayMetrics();
        this.windowManager.getDefaultDisplay().getMetrics(this.displayMetrics);
        // Stores the long side first whichever way the device is held, so a 1080 x 2340 screen
        // gives {2340, 1080} in portrait and in landscape alike.
        if (this.displayMetrics.heightPixels > this.displayMetrics.widthPixels) {
            this.controlBarLocation[0] = this.displayMetrics.heightPixels;
            this.controlBarLocation[1] = this.displayMetrics.widthPixels;
        } else {
            this.controlBarLocation[0] = this.displayMetrics.widthPixels;
            this.controlBarLocation[1] = this.displayMetrics.heightPixels;
        }
        // The gesture callback goes on the container view; release removes it before it removes
        // the bar window.
        this.touchLayout = (LayoutForTouch) this.rootView.findViewById(R.id.player1bar_viewcontainer);
        this.touchLayout.addGestureCallback(this.gestureCallback);
        // initControllerViews must run first: initPlayerBar ends in setupExpiredBanner, which uses
        // menuButton and playbackButton, and may call applyLayout, which uses fullscreenButton2
        // and batteryView, all of which are looked up there. initMessageViews searches the
        // activity's own views, not the bar.
        this.initControllerViews();
        this.initPlayerBar();
        this.initMessageViews();
        this.initUpdateBar();
        // Only queues what-code 2 on uiHandler; it is handled after the constructor returns, when
        // the views exist.
        this.showControls2();
        Configuration configuration = activity.getResources().getConfiguration();
        WindowManager.LayoutParams params;
        // Orientation value 2 is Configuration.ORIENTATION_LANDSCAPE. The numeric flags equal the
        // named ones applyOrientation uses: 1288 is FLAG_FULLSCREEN | FLAG_LAYOUT_IN_SCREEN |
        // FLAG_NOT_FOCUSABLE, and 2056 is FLAG_FORCE_NOT_FULLSCREEN | FLAG_NOT_FOCUSABLE; type 2
        // is TYPE_APPLICATION and -3 is PixelFormat.TRANSLUCENT.
        if (configuration.orientation == 2) {
            this.isLandscape = true;
            params = new WindowManager.LayoutParams(-1, -1, 2, 1288, -3);
            this.windowManager.addView(this.rootView, params);
        } else {
            this.isLandscape = false;
            params = new WindowManager.LayoutParams(-1, -1, 2, 2056, -3);
            this.windowManager.addView(this.rootView, params);
        }
        // applyOrientation has to come last: it hides emptyView and bottomOverlay, which
        // initThumbnailView and initZoomView create here, and it reads the quality, banner and
        // audio state set up by the calls before it.
        this.audioController = new AudioController(activity);
        this.initThumbnailView(activity);
        this.initZoomView(activity);
        this.initHeMuBar();
        this.initSuiteBar();
        this.initVideoQuality();
        this.initHighlights(activity, this.cameraInfo);
        this.applyOrientation(configuration);
    }

    /**
     * "On" (any case) unchecks both quality toggles; every other value, null included, checks
     * them, so a checked toggle means the quality is not "On". Both tip labels are hidden either
     * way.
     */
    public void updateVideoQualityState(String state) {
        if (AppConfig.supportVideoQuality) {
            ToggleButton topToggle = (ToggleButton) this.rootView.findViewById(R.id.player1bar_tb_video_quality);
            ToggleButton bottomToggle = (ToggleButton) this.rootView.findViewById(R.id.player1bar_bottom_tb_video_quality);
            if ("On".equalsIgnoreCase(state)) {
                topToggle.setChecked(false);
                bottomToggle.setChecked(false);
            } else {
                topToggle.setChecked(true);
                bottomToggle.setChecked(true);
            }

            this.rootView.findViewById(R.id.player1bar_bottom_tv_video_quality_msg).setVisibility(View.GONE);
            this.rootView.findViewById(R.id.player1bar_tv_video_quality_msg).setVisibility(View.GONE);
        }

    }

    private void enableOrientationSensor(Activity activity) {
        // Only phones (audioEnabled) use the controller; after disableOrientationSensor has nulled
        // it, this does nothing.
        if (this.audioController != null && this.audioEnabled) {
            this.audioController.enable();
        }
    }

    private void disableOrientationSensor() {
        if (this.audioController != null) {
            this.audioController.disable();
        }
        // Dropping the reference means any later caller that checks for null skips the controller;
        // release calls this.
        this.audioController = null;
    }

    public void setUiHandler(Handler handler) {
        this.uiHandler2 = handler;
    }

    public void setScreenSize(int[] size) {
        // Replaces the {long side, short side} pair that the height calculations in applyLayout
        // and the update* methods read.
        this.controlBarLocation = size;
    }

    /**
     * Tests whether a screen point falls on the video. width and height give the surface's size;
     * the surface's own screen position supplies the origin in portrait. In landscape the left
     * edge comes from the toolbar (rootLayout). While the controls are shown the vertical band is
     * between the toolbar's bottom and the action bar's top (rootLayout2). All edges are
     * exclusive: a point exactly on a border counts as outside.
     */
    public boolean isTouchInSurface(float x, float y, View surfaceView, int width, int height) {
        int mx = (int)x;
        int my = (int)y;
        int[] constraintLocation = new int[2];
        this.rootLayout.getLocationOnScreen(constraintLocation);
        int[] bottomLocation = new int[2];
        this.rootLayout2.getLocationOnScreen(bottomLocation);
        int[] surfaceLocation = new int[2];
        surfaceView.getLocationOnScreen(surfaceLocation);
        int surfaceLeft = surfaceLocation[0];
        int surfaceRight = surfaceLeft + width;
        int surfaceTop;
        int surfaceBottom;
        if (this.isLandscape) {
            // Example in landscape with the controls shown: toolbar at y 0 with height 120 and
            // action bar at y 900 give a touch band of 120 < y < 900.
            surfaceLeft = constraintLocation[0];
            surfaceRight = surfaceLeft + width;
            if (!this.bannerShown) {
                surfaceTop = surfaceLocation[1];
                surfaceBottom = surfaceTop + height;
            } else {
                surfaceTop = this.rootLayout.getHeight() + constraintLocation[1];
                surfaceBottom = bottomLocation[1];
            }
        } else {
            surfaceTop = surfaceLocation[1];
            surfaceBottom = surfaceTop + height;
        }

        boolean inSurface;
        int[] leftArrowLocation;
        int[] fullscreenLocation;
        int[] captureLocation;
        int[] downLocation;
        // With the landscape PTZ panel open, the result does not depend on the surface bounds at
        // all: any point counts as on the video except the four arrow buttons, which
        // leftArrowButton, captureButton, fullscreenButton and downButton hold (bindPtzControls
        // assigns the PTZ left, right, up and down buttons to them).
        if (this.isLandscape && this.isSidePanelShown) {
            // Touches on the side panel buttons do not count as touches on the surface
            leftArrowLocation = new int[2];
            fullscreenLocation = new int[2];
            captureLocation = new int[2];
            downLocation = new int[2];
            this.leftArrowButton.getLocationOnScreen(leftArrowLocation);
            this.fullscreenButton.getLocationOnScreen(fullscreenLocation);
            this.captureButton.getLocationOnScreen(captureLocation);
            this.downButton.getLocationOnScreen(downLocation);
            if (mx > leftArrowLocation[0] && mx < leftArrowLocation[0] + this.leftArrowButton.getWidth() && my > leftArrowLocation[1] && my < leftArrowLocation[1] + this.leftArrowButton.getHeight()) {
                inSurface = false;
            } else if (mx > fullscreenLocation[0] && mx < fullscreenLocation[0] + this.fullscreenButton.getWidth() && my > fullscreenLocation[1] && my < fullscreenLocation[1] + this.fullscreenButton.getHeight()) {
                inSurface = false;
            } else if (mx > captureLocation[0] && mx < captureLocation[0] + this.captureButton.getWidth() && my > captureLocation[1] && my < captureLocation[1] + this.captureButton.getHeight()) {
                inSurface = false;
            } else if (mx > downLocation[0] && mx < downLocation[0] + this.downButton.getWidth() && my > downLocation[1] && my < downLocation[1] + this.downButton.getHeight()) {
                inSurface = false;
            } else {
                inSurface = true;
            }
        } else if (mx > surfaceLeft && mx < surfaceRight && my > surfaceTop && my < surfaceBottom) {
            Logger.d("MediaPlayerController", "===========onTouchEvent, in surfaceview");
            inSurface = true;
        } else {
            Logger.d("MediaPlayerController", "===========onTouchEvent, out surfaceview");
            inSurface = false;
        }

        return inSurface;
    }

    /**
     * Cancels a pending what-code 3, the delayed hide posted by hideControlsDelayed, before
     * queuing 2, so an older scheduled hide cannot undo this show.
     */
    public void showControls2() {
        this.uiHandler.removeMessages(3);
        this.uiHandler.sendEmptyMessage(2);
    }

    /**
     * Replaces any earlier pending hide with one at the new delay; a delay of 0 still goes through
     * the queue, not at once.
     */
    public void hideControlsDelayed(int delayMs) {
        this.uiHandler.removeMessages(3);
        this.uiHandler.sendEmptyMessageDelayed(3, (long)delayMs);
    }

    /**
     * Clears the pending what-codes 10013 and 26 and the queued hideControlsRunnable before
     * hiding; in manager mode it also marks playback as stopped.
     */
    public void onHide() {
        this.uiHandler.removeMessages(10013);
        this.uiHandler.removeMessages(26);
        this.hideControls();
        this.uiHandler.removeCallbacks(this.hideControlsRunnable);
        if (this.isManagerMode()) {
            this.setPlayingState(false);
        }
    }

    public void release() {
        // Unregisters first so no bus event reaches views that are about to be removed.
        EventBus.getDefault().unregister(this);
        if (this.deviceController != null) {
            this.deviceController.dismiss();
            this.deviceController = null;
        }
        if (this.cameraSettings != null) {
            this.cameraSettings.release();
            this.cameraSettings = null;
        }
        if (this.playerController != null) {
            this.playerController.release();
            this.playerController = null;
        }
        if (this.addDeviceDialog != null) {
            this.addDeviceDialog.dismiss();
            this.addDeviceDialog = null;
        }
        // Set before the views go away so updateTalkTipsBackground, if called after this, returns
        // early.
        this.isReleased = true;
        this.touchLayout.removeGestureCallback(this.gestureCallback);
        this.windowManager.removeView(this.rootView);
        this.uiHandler.removeCallbacks(this.hideControlsRunnable);
        this.timeline.release();
        this.audioTalkBar.release();
        this.timelineLoader.removeListener(this);
        this.cameraInfo.removeListener(this.cameraInfoListener);
        this.disableOrientationSensor();
        if (this.alertDialog != null) {
            this.alertDialog.dismiss();
            this.alertDialog = null;
        }

        // Drops every pending message and runnable of uiHandler, so nothing queued touches a
        // removed window afterwards.
        this.uiHandler.removeCallbacksAndMessages(null);
        // Both popup windows are always added by the constructor, so they are removed without a
        // null check; the timeline selector is added lazily, so it is checked and cleared.
        this.windowManager.removeView(this.emptyView);
        this.windowManager.removeView(this.bottomOverlay);
        if (this.extraOverlayView != null) {
            this.windowManager.removeView(this.extraOverlayView);
        }
        if (this.timelineSelector != null) {
            this.windowManager.removeView(this.timelineSelector);
            this.timelineSelector = null;
        }
        NotificationHelper.getInstance().clear();
    }

    // ---- members from MediaPlayerController.2 ----
    private ImageButton faceButton; // facesdk
    ImageButton clipButton;
    ImageButton zoomInButton;
    ImageButton zoomOutButton;
    private TextView messageText;
    private TextView audioTalkMsgText;
    private TextView infoText;
    private LinearLayout hintLayout;
    LinearLayout promptLayout;
    UpdateBarController updateBar;
    private AudioTalkForHeMuView hemuTalkView;
    LinearLayout recordLayout;
    private ImageButton recordToggle;
    ImageButton playClipButton;
    int zoomLevel;
    private ImageButton extraButton;
    private ImageView suiteEventButton;
    private ImageView suiteFavoriteButton;
    ImageView volumeButton;
    ToggleButton voiceToggle;
    ImageButton screenshotButton;
    private RelativeLayout bottomLayout;
    private View actionBar;
    private LinearLayout bottomLayout2;
    ToggleButton hdToggle;
    ToggleButton magicZoomToggle;
    private boolean autoHide = true;
    boolean bottomCenterEnabled = true;
    boolean magicZoomLocked = false;
    private boolean statusTextEnabled = true;
    boolean otherStateReceived = false;
    boolean magicZoomStateReceived = false;
    private boolean sendByHttp = false;
    private final XmppCallback cameraEventListener = new PtzResponseCallback(this);
    boolean isSubuserFriend;
    private boolean controlsReady;

    /**
     * Returns true when the HD mask is shown or the touch falls inside the bitrate label.
     */
    public boolean isTouchOnTalkButton(MotionEvent event)
    {
        // Only checked when the bitrate switch is enabled; otherwise the result is always false. A
        // visible HD mask makes the result true wherever the touch is.
        boolean result = false;
        if (AppConfig.enableBitrateSwitch)
        {
            View qualityView1 = rootView.findViewById(R.id.player1_rl_hd_mask);
            boolean supportHDStream = qualityView1.getVisibility() == View.VISIBLE;
            result |= supportHDStream;

            View channelView1 = rootView.findViewById(R.id.player1_tv_current_biterate);
            if (channelView1.getVisibility() == View.VISIBLE)
            {
                int[] location = new int[2];
                channelView1.getLocationOnScreen(location);
                // Strict bounds against the label's screen rectangle; for a label at (40, 900) of
                // size 120 x 60, a touch at (100, 930) hits and (40, 930) does not.
                if (event.getX() > location[0]
                        && event.getX() < location[0] + channelView1.getWidth()
                        && event.getY() > location[1]
                        && event.getY() < location[1] + channelView1.getHeight())
                {
                    result = true;
                }
            }
        }
        return result;
    }

    final void updateRecordState()
    {
        // A player progress equal to 7 counts as recording here; no session or no player counts as
        // not recording.
        LivePlayer player = (LivePlayer) getStreamStatus();
        boolean recording = player != null && player.getProgress() == 7;
        if (callbacks != null)
        {
            callbacks.setRecordState(recording);
        }
        recordToggle.setSelected(recording);
        // Removes any pending what-code 4, so a previously scheduled action on that code does not
        // fire after the state changes.
        uiHandler.removeMessages(4);
        // In portrait the record row is hidden while recording; nothing here shows it again when
        // recording stops.
        if (recording && !isLandscape)
        {
            recordLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Offered by openFaceRecognition for cameras that store locally; Cancel closes through
     * DialogDismissListener and Upgrade goes through DvrPlanPurchaseDialogListener.
     */
    private void showUpgradeServiceDialog()
    {
        AlertDialog dialog = DialogBuilder.newBuilder(activity).setTitle(activity.getString(R.string.uh_oh))
                .setMessage(activity.getString(R.string.notification_need_service,
                        DeviceUtils.getServiceName(activity)))
                .setNegativeButton(activity.getString(R.string.btn_cancel), new DialogDismissListener(this))
                .setPositiveButton(activity.getString(R.string.upgrade), new DvrPlanPurchaseDialogListener(this)).create();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    protected void restartCamera(boolean value)
    {
        // With skipRestartDialog set, command 30 is sent at once with the value; otherwise
        // ConfirmDialogListener2 keeps the value and acts on OK.
        if (AppConfig.skipRestartDialog)
        {
            sendPtzRequest(30, Boolean.valueOf(value));
        } else
        {
            AlertDialog dialog = DialogBuilder.newBuilder(activity).setTitle(R.string.heads_up)
                    .setMessage(R.string.restart_camera_warning)
                    .setPositiveButton(R.string.btn_ok, new ConfirmDialogListener2(this, value))
                    .setNegativeButton(R.string.btn_cancel, new DialogDismissListener(this)).create();
            dialog.setCancelable(true);
            dialog.show();
        }
    }

    /**
     * Sends one PTZ or camera command. Commands CameraFeatures reports as silent show no loading
     * text and get a request timeout of 0. When the purchase service is used, only commands that
     * are neither silent nor free go through PurchaseManager. Every other command is wrapped in an
     * XmppRequest of type 1793 with the command number and value.
     */
    public void sendPtzRequest(int command, Object value)
    {
        boolean showConnecting = !CameraFeatures.isSilentCommand(command);
        if (showConnecting)
        {
            showLoading(null, activity.getString(R.string.connecting_message));
        }
        if (AppConfig.usePurchaseService && !CameraFeatures.isSilentCommand(command) && !CameraFeatures.isFreeCommand(command))
        {
            PurchaseManager.sendCommand(cameraInfo.getSrcId(), command, value, playbackListener);
        } else
        {
            XmppMessage request = new XmppRequest(1793, command, value);
            if (!showConnecting)
            {
                request.setTimeout(0);
            }
            Logger.log("SLIDEPTZ", "the request toJsonString = " + request.toJsonString());
            // sendByHttp picks the transport. When false the request goes over XmppClient and its
            // reply reaches cameraEventListener. When true, cameras that are neither local nor
            // P2P-only use SendCommandTask with the cloud token, and the rest use
            // LocalCommandTask. Neither task reports to cameraEventListener.
            if (!sendByHttp)
            {
                XmppClient.send(cameraInfo.getSrcId(), request, cameraEventListener);
            } else if (!cameraInfo.isLocalCamera() && !cameraInfo.isP2pOnly())
            {
                new SendCommandTask(cameraInfo.getSrcId(), CloudAccountManager.getToken(), request).execute(new String[0]);
            } else
            {
                new LocalCommandTask(activity, cameraInfo, request).execute();
            }
        }
    }

    /**
     * Always shows the loading text. Both paths send command 68; note that PtzPosition takes
     * (speed, pan, tilt) while the XMPP request takes (pan, tilt, speed).
     */
    private void sendPtzPosition(int pan, int tilt, int speed)
    {
        showLoading(null, activity.getString(R.string.connecting_message));
        if (AppConfig.usePurchaseService)
        {
            PurchaseManager.sendCommand(cameraInfo.getSrcId(), 68, new PtzPosition(speed, pan, tilt), playbackListener);
        } else
        {
            XmppClient.send(cameraInfo.getSrcId(), new XmppRequest(1793, 68, pan, tilt, speed), cameraEventListener);
        }
    }

    /**
     * With notify false the listener is detached, the state is set and then the given listener is
     * attached; whatever listener the button had before is replaced, so pass the one the button
     * should keep. A null button is ignored.
     */
    public void setToggleChecked(ToggleButton button, boolean checked, boolean notify,
            CompoundButton.OnCheckedChangeListener listener)
    {
        if (button != null)
        {
            if (notify)
            {
                button.setChecked(checked);
            } else
            {
                button.setOnCheckedChangeListener(null);
                button.setChecked(checked);
                button.setOnCheckedChangeListener(listener);
            }
        }
    }

    /**
     * Disabling hides the status text; enabling only records the flag and does not show it.
     */
    public void setStatusTextEnabled(boolean enabled)
    {
        statusTextEnabled = enabled;
        if (!statusTextEnabled)
        {
            statusText.setVisibility(View.GONE);
        }
    }

    /**
     * The ratio is surface height over video height in thousandths: a 1080 px surface over a 720
     * px video gives 1500, above 1000, so magic zoom can be enabled while the player is ready.
     * videoHeight must not be 0, since integer division by zero throws ArithmeticException.
     */
    public void onVideoSizeChanged(SurfaceView view, int videoWidth, int videoHeight)
    {
        int ratio = ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).height * 1000 / videoHeight;
        magicZoomToggle.setEnabled(magicZoomToggle.isChecked()
                || ratio > 1000 && isStreaming());
        ZoomTag tag;
        // Reuses the ZoomTag already on the toggle, if any, so updateMagicZoomToggle can later
        // recompute the ratio from the stored surface and video sizes.
        if (ZoomTag.class.isInstance(magicZoomToggle.getTag()))
        {
            tag = (ZoomTag) magicZoomToggle.getTag();
        } else
        {
            tag = new ZoomTag(this);
        }
        tag.surfaceView = view;
        tag.videoWidth = videoWidth;
        tag.videoHeight = videoHeight;
        magicZoomToggle.setTag(tag);
    }

    public void updateMagicZoomToggle()
    {
        // State 1 means magic zoom is on; an on toggle stays enabled only while streaming, online,
        // scheduled on, not shared and not disarmed.
        magicZoomToggle.setChecked(cameraInfo.getMagicZoomState() == 1);
        if (cameraInfo.getMagicZoomState() == 1)
        {
            magicZoomToggle.setEnabled(isStreaming() && cameraInfo.isOnline()
                    && cameraInfo.isScheduleOn() && !cameraInfo.isSharedCamera() && !cameraInfo.isDisarmed());
        } else if (magicZoomToggle.getTag() != null)
        {
            // With zoom off, the stored ZoomTag gives the ratio: for example a 600 px surface over
            // a 720 px video is 833, not above 1000, so the toggle is disabled. A toggle with no
            // tag yet is always disabled.
            ZoomTag tag = (ZoomTag) magicZoomToggle.getTag();
            int ratio = ((ViewGroup.MarginLayoutParams) tag.surfaceView.getLayoutParams()).height * 1000
                    / tag.videoHeight;
            magicZoomToggle.setEnabled(ratio > 1000 && isStreaming()
                    && cameraInfo.isOnline() && cameraInfo.isScheduleOn() && !cameraInfo.isSharedCamera()
                    && !cameraInfo.isDisarmed());
        } else
        {
            magicZoomToggle.setEnabled(false);
        }
    }

    public void setMagicZoomState(int state)
    {
        // Any state other than 1 both unchecks and disables the toggle.
        if (state == 1)
        {
            magicZoomToggle.setChecked(true);
            magicZoomToggle.setEnabled(true);
        } else
        {
            magicZoomToggle.setChecked(false);
            magicZoomToggle.setEnabled(false);
        }
        // The zoom control is shown only after both this state and the other camera state
        // (otherStateReceived) have arrived; both flags are then cleared, so the next show needs
        // both again.
        magicZoomStateReceived = true;
        if (magicZoomStateReceived && otherStateReceived)
        {
            magicZoomStateReceived = false;
            otherStateReceived = false;
            showMagicZoom(true);
        }
    }

    public void showMagicZoom(boolean show)
    {
        // While magicZoomLocked is set, calls change nothing, neither showing nor hiding the
        // control.
        if (!magicZoomLocked)
        {
            if (cameraInfo.supportsMagicZoom() && show)
            {
                rootView.findViewById(R.id.player1bar_rl_magic_zoom).setVisibility(View.VISIBLE);
                updateMagicZoomToggle();
            } else
            {
                rootView.findViewById(R.id.player1bar_rl_magic_zoom).setVisibility(View.GONE);
            }
        }
    }

    public void updateTimeFormat()
    {
        // TimeFormatter takes the app's 24-hour setting from DeviceUtils, while the log formatter
        // below follows the system setting from DateFormat; both use the camera's time zone, not
        // the phone's.
        TimeFormatter.setTimeZone(TimeZone.getTimeZone(TimeZoneUtils.getTimeZoneId(cameraInfo.getTimeZone())),
                TimeZoneUtils.getDisplayName(activity, TimeZoneUtils.getTimeZoneId(cameraInfo.getTimeZone())),
                DeviceUtils.is24HourFormat(activity));
        if (DateFormat.is24HourFormat(activity))
        {
            // Patterns give "MM-dd HH:mm:ss " or, in 12-hour mode, "MM-dd hh:mm:ss a " with an
            // AM/PM marker; Locale.US keeps the digits and the marker in English.
            timeFormat = new SimpleDateFormat("MM-dd HH:mm:ss ", Locale.US);
        } else
        {
            timeFormat = new SimpleDateFormat("MM-dd hh:mm:ss a ", Locale.US);
        }
        timeFormat.setTimeZone(TimeZone.getTimeZone(TimeZoneUtils.getTimeZoneId(cameraInfo.getTimeZone())));
    }

    public void updateFaceButton()
    {
        faceButton.setImageResource(FaceManager.getInstance().hasNewFaces() ? R.drawable.btn_player_fr_new
                : R.drawable.btn_player_fr);
    }

    public void setInfoText(String text)
    {
        infoText.setText(text);
    }

    public void showHintLayout(boolean show)
    {
        // The hint is only shown while the prompt row is not visible; a request to show it while
        // the prompt is up hides it instead.
        if (show && promptLayout.getVisibility() != View.VISIBLE)
        {
            hintLayout.setVisibility(View.VISIBLE);
        } else
        {
            hintLayout.setVisibility(View.GONE);
        }
    }

    public void updateTimeline()
    {
        // The timeline draws in the camera's time zone and the app's 24-hour setting; invalidate
        // makes it redraw with both.
        timeline.setTimeZone(TimeZone.getTimeZone(TimeZoneUtils.getTimeZoneId(cameraInfo.getTimeZone())));
        timeline.setIs24Hour(DeviceUtils.is24HourFormat(activity));
        timeline.invalidate();
    }

    public long getCurrentTimestamp()
    {
        return timeline.getCurrentTimestamp();
    }

    /**
     * Finds the record at a timestamp and prepares the clip buttons for it. The record goes into
     * the clip button's tag; that button is enabled only for cameras that are neither shared nor
     * past their DVR term, while play is always enabled. When nothing is found, neither button
     * changes and null is returned.
     */
    public CameraDataStore selectRecord(long timestamp)
    {
        CameraDataStore record = timeline.findRecord(timestamp);
        if (record != null)
        {
            clipButton.setTag(record);
            if (!cameraInfo.isSharedCamera() && !cameraInfo.isDvrExpired())
            {
                clipButton.setEnabled(true);
            } else
            {
                clipButton.setEnabled(false);
            }
            playClipButton.setEnabled(true);
        }
        return record;
    }

    /**
     * Same as the one-argument form, but the timeline search is limited to records of the given
     * type.
     */
    public CameraDataStore selectRecord(long timestamp, String type)
    {
        CameraDataStore record = timeline.findRecord(timestamp, type);
        if (record != null)
        {
            clipButton.setTag(record);
            if (!cameraInfo.isSharedCamera() && !cameraInfo.isDvrExpired())
            {
                clipButton.setEnabled(true);
            } else
            {
                clipButton.setEnabled(false);
            }
            playClipButton.setEnabled(true);
        }
        return record;
    }

    private void initUpdateBar()
    {
        // The update bar gets the bar's update row and a PlayerControlListener, and is shown at
        // once; refreshCameraInfo and onConfirm show it again after changes.
        updateBar = new UpdateBarController(activity, rootView.findViewById(R.id.player1bar_ll_update), cameraInfo,
                new PlayerControlListener(this));
        updateBar.show();
    }

    private void initMessageViews()
    {
        // These two views are looked up in the activity's own layout, not in the bar, so the
        // activity must contain them.
        messageText = (TextView) activity.findViewById(R.id.player1bar_text_msg);
        messageText.setVisibility(View.GONE);
        audioTalkMsgText = (TextView) activity.findViewById(R.id.player1bar_audiotalk_text_msg);
        audioTalkMsgText.setVisibility(View.GONE);
    }

    private void initThumbnailView(Context context)
    {
        // The thumbnail popup is a window of its own: clickable, hidden at first, not focusable
        // (flag 8) and wrapping its content.
        emptyView = LayoutInflater.from(context).inflate(R.layout.timeline_recorded_video_thumbnail, null);
        emptyView.setClickable(true);
        emptyView.setOnClickListener(new TimelineThumbnailClickListener(this));
        emptyView.setVisibility(View.GONE);
        windowManager = (WindowManager) context.getSystemService("window");
        layoutParams = new WindowManager.LayoutParams(-2, -2, 2, 8, -3);
        // Gravity 81 is Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL; y lifts it 100 dp above the
        // bottom, for example 300 px at density 3.
        layoutParams.gravity = 81;
        layoutParams.y = (int) (100.0F * displayMetrics.density);
        windowManager.addView(emptyView, layoutParams);
    }

    private void initZoomView(Context context)
    {
        // The zoom popup is a second window like the thumbnail one; the seek bar starts at 10 and
        // its listener, like the two buttons, acts on timeline zoom.
        bottomOverlay = LayoutInflater.from(context).inflate(R.layout.timeline_zoom_view, null);
        zoomInButton = (ImageButton) bottomOverlay.findViewById(R.id.timeline_zoomin);
        zoomInButton.setOnClickListener(new ZoomInClickListener(this));
        zoomOutButton = (ImageButton) bottomOverlay.findViewById(R.id.timeline_zoomout);
        zoomOutButton.setOnClickListener(new ZoomOutClickListener(this));
        zoomSeekBar = (VerticalSeekBar) bottomOverlay.findViewById(R.id.vertical_Seekbar);
        zoomSeekBar.setProgress(10);
        ((VerticalSeekBar) bottomOverlay.findViewById(R.id.vertical_Seekbar))
                .setOnSeekBarChangeListener(new ZoomSeekBarListener(this));
        bottomOverlay.setVisibility(View.GONE);
        windowManager = (WindowManager) context.getSystemService("window");
        layoutParams = new WindowManager.LayoutParams(-2, -2, 2, 8, -3);
        // Gravity 83 is Gravity.BOTTOM | Gravity.LEFT, 100 dp above the bottom edge; layoutParams
        // is overwritten here and keeps this popup's parameters.
        layoutParams.gravity = 83;
        layoutParams.y = (int) (100.0F * displayMetrics.density);
        windowManager.addView(bottomOverlay, layoutParams);
    }

    private void initHeMuBar()
    {
        // isHeMuLayout is true for every product except the suite one, so this wiring runs for all
        // non-suite layouts; each findBarView id must exist in the chosen layout.
        if (isHeMuLayout())
        {
            screenshotButton = (ImageButton) findBarView(R.id.public_player_btn_screenshot);
            if (AppConfig.enableScreenshot)
            {
                screenshotButton.setVisibility(View.VISIBLE);
                screenshotButton.setOnTouchListener(new TouchActivityListener(this));
            } else
            {
                screenshotButton.setVisibility(View.GONE);
            }
            voiceToggle = (ToggleButton) findBarView(R.id.public_player_btn_voice);
            if (AppConfig.enableVoice)
            {
                voiceToggle.setVisibility(View.VISIBLE);
                // The "LivePreviewMute" preference starts the voice toggle checked and the volume
                // icon muted; both listeners receive the same preference store so they can write
                // the new state back.
                PreferenceStore prefs = PreferenceStore.getInstance(activity, "GeneralInfo");
                if (prefs.getBoolean("LivePreviewMute", false))
                {
                    voiceToggle.setChecked(true);
                }
                voiceToggle.setOnCheckedChangeListener(new LivePreviewMuteListener(this, prefs));
            } else
            {
                voiceToggle.setVisibility(View.GONE);
            }
            talkToggle = (ToggleButton) findBarView(R.id.public_player_tbtn_talk);
            if (AppConfig.enableAudioTalk)
            {
                talkToggle.setVisibility(View.VISIBLE);
                talkToggle.setOnClickListener(new TalkClickListener(this));
            } else
            {
                talkToggle.setVisibility(View.GONE);
            }
            hemuTalkView = (AudioTalkForHeMuView) findBarView(R.id.player1bar_bottom_atv_talking);
            // MediaPlayerController$58 and $42 are the same listener classes that other entries in
            // the bar use for events and favorites.
            findBarView(R.id.player1bar_bottom_iv_event_hemu).setOnClickListener(new MediaPlayerController$58(this));
            findBarView(R.id.player1bar_bottom_iv_favi_hemu).setOnClickListener(new MediaPlayerController$42(this));
            volumeButton = (ImageView) findBarView(R.id.player1bar_bottom_iv_volume);
            PreferenceStore prefs = PreferenceStore.getInstance(activity, "GeneralInfo");
            if (prefs.getBoolean("LivePreviewMute", false))
            {
                volumeButton.setImageResource(R.drawable.hemu_mute_style);
            } else
            {
                volumeButton.setImageResource(R.drawable.hemu_volume_style);
            }
            volumeButton.setOnClickListener(new VolumeClickListener(this, prefs));
            findBarView(R.id.player1bar_bottom_iv_snapshot).setOnClickListener(new SnapshotClickListener(this));
            findBarView(R.id.player1bar_bottom_iv_ptz).setOnClickListener(new PtzClickListener(this));
            findBarView(R.id.player1bar_bottom_iv_ptz_hemu).setOnClickListener(new PtzClickListener(this));
            findBarView(R.id.player1bar_bottom_iv_clip).setOnClickListener(new ClipClickListener(this));
            // The HeMu PTZ entry is shown only when canShowHeMuPtz allows it.
            findBarView(R.id.player1bar_bottom_iv_ptz_hemu).setVisibility(canShowHeMuPtz() ? View.VISIBLE : View.GONE);
        }
    }

    private void initSuiteBar()
    {
        if (isSuiteMode())
        {
            suiteFavoriteButton = (ImageView) rootView.findViewById(R.id.player1bar_bottom_iv_favi_suite);
            suiteEventButton = (ImageView) rootView.findViewById(R.id.player1bar_bottom_iv_event_suite);
            // isSubuserFriend is set by initControllerViews, which the constructor runs before
            // this method, so shared cameras never get the favorites and events entries here.
            if (isSubuserFriend)
            {
                suiteFavoriteButton.setVisibility(View.GONE);
                suiteEventButton.setVisibility(View.GONE);
            } else
            {
                suiteFavoriteButton.setOnClickListener(new MediaPlayerController$59(this));
                suiteEventButton.setOnClickListener(new MediaPlayerController$58(this));
            }
            cruiseButton = (ImageButton) rootView.findViewById(R.id.player1bar_bottom_iv_cruise);
            cruiseButton.setOnClickListener(new MediaPlayerController$44(this));
        }
    }

    /**
     * Checks whether a point relative to the root layout lies on the visible cruise button.
     */
    public boolean isTouchOnCruiseButton(int x, int y)
    {
        // Takes coordinates relative to the toolbar (rootLayout) and adds the toolbar's screen
        // position before comparing; for a toolbar at (0, 72), the point (100, 20) is tested at
        // (100, 92). Edges count as inside.
        int[] location = new int[2];
        int[] rootLocation = new int[2];
        rootLayout.getLocationOnScreen(rootLocation);
        boolean inside;
        if (cruiseButton != null)
        {
            cruiseButton.getLocationOnScreen(location);
            inside = rootLocation[0] + x >= location[0];
            if (rootLocation[0] + x > location[0] + cruiseButton.getWidth())
            {
                inside = false;
            }
            if (rootLocation[1] + y < location[1])
            {
                inside = false;
            }
            if (rootLocation[1] + y > location[1] + cruiseButton.getHeight())
            {
                inside = false;
            }
        } else
        {
            inside = true;
        }
        // A missing or hidden cruise button always gives false, whatever the bounds test said.
        return inside && cruiseButton != null && cruiseButton.getVisibility() == View.VISIBLE;
    }

    public void setCruiseHighlight(boolean highlight)
    {
        // Only clears the highlight; passing true changes nothing. refreshRevolveButton reads
        // cruiseHighlighted to redraw the button.
        if (cruiseButton != null && !highlight)
        {
            cruiseButton.setBackgroundResource(R.drawable.add_revolve_n);
            cruiseHighlighted = false;
        }
    }

    public boolean isCruiseHighlighted()
    {
        return cruiseHighlighted;
    }

    private void initVideoQuality()
    {
        // The top and bottom quality toggles and both tip labels each get their own listener
        // instance, of the same two listener types.
        if (AppConfig.supportVideoQuality)
        {
            rootView.findViewById(R.id.player1bar_rl_video_quality).setVisibility(View.VISIBLE);
            ToggleButton button = (ToggleButton) rootView.findViewById(R.id.player1bar_tb_video_quality);
            button.setOnCheckedChangeListener(new VideoQualityCheckedListener(this));
            button.setOnClickListener(new VideoQualityClickListener(this));
            ToggleButton bottomButton = (ToggleButton) rootView.findViewById(R.id.player1bar_bottom_tb_video_quality);
            bottomButton.setVisibility(View.VISIBLE);
            bottomButton.setOnCheckedChangeListener(new VideoQualityCheckedListener(this));
            bottomButton.setOnClickListener(new VideoQualityClickListener(this));
            ((TextView) rootView.findViewById(R.id.player1bar_bottom_tv_video_quality_msg))
                    .setOnClickListener(new VideoQualityClickListener(this));
            ((TextView) rootView.findViewById(R.id.player1bar_tv_video_quality_msg))
                    .setOnClickListener(new VideoQualityClickListener(this));
        }
    }

    public void showVideoQualityTip()
    {
        if (AppConfig.supportVideoQuality)
        {
            TextView bottomMsg = (TextView) rootView.findViewById(R.id.player1bar_bottom_tv_video_quality_msg);
            TextView topMsg = (TextView) rootView.findViewById(R.id.player1bar_tv_video_quality_msg);
            // In landscape the controls stay up for 10 s and the top tip is moved right by half
            // the toggle's x position (a toggle at x 600 gives 300); in portrait the bottom tip is
            // used. In both cases HideQualityMsgRunnable hides the tip after 10 s.
            if (isLandscape)
            {
                showLandscapeBar(10000L);
                int[] location = new int[2];
                rootView.findViewById(R.id.player1bar_tb_video_quality).getLocationInWindow(location);
                topMsg.setTranslationX(location[0] / 2);
                bottomMsg.setVisibility(View.GONE);
                topMsg.setVisibility(View.VISIBLE);
                uiHandler.postDelayed(new HideQualityMsgRunnable(this, topMsg), 10000L);
            } else
            {
                showControlBar(false, 10000L);
                topMsg.setVisibility(View.GONE);
                bottomMsg.setVisibility(View.VISIBLE);
                uiHandler.postDelayed(new HideQualityMsgRunnable(this, bottomMsg), 10000L);
            }
        }
    }

    public void hideVideoQualityTip()
    {
        // Hides both tips and shows the controls for the current orientation again; a
        // HideQualityMsgRunnable already queued still runs later.
        if (AppConfig.supportVideoQuality)
        {
            TextView bottomMsg = (TextView) rootView.findViewById(R.id.player1bar_bottom_tv_video_quality_msg);
            TextView topMsg = (TextView) rootView.findViewById(R.id.player1bar_tv_video_quality_msg);
            bottomMsg.setVisibility(View.GONE);
            topMsg.setVisibility(View.GONE);
            if (isLandscape)
            {
                showLandscapeControls();
            } else
            {
                showPortraitControls();
            }
        }
    }

    private void initHighlights(Context context, CameraInfo info)
    {
        if (AppConfig.showHighlights)
        {
            View view = rootView.findViewById(R.id.player1bar_highlights);
            view.setVisibility(View.VISIBLE);
            view.setOnClickListener(new HighlightsClickListener(this, context, info));
        }
    }

    public boolean canShowHeMuPtz()
    {
        // Needs the config flag, a model CameraFeatures reports as PTZ-capable, and isSpeakerOn,
        // which returns the session's isPaused and true when there is no session.
        return AppConfig.supportHeMuPtz && CameraFeatures.supportsPtz(cameraInfo.getModel()) && isSpeakerOn();
    }

    final boolean isBottomCenterEnabled()
    {
        // True for any non-suite product while bottomCenterEnabled is set.
        return isHeMuLayout() && bottomCenterEnabled;
    }

    private boolean canShowBottomCenter()
    {
        return !AppConfig.disableBottomCenter && !isHeMuLayout() && !isHeMuLayout() && bottomCenterEnabled;
    }

    /**
     * Every product except the suite product counts as the HeMu layout.
     */
    private boolean isHeMuLayout()
    {
        return !isSuiteMode();
    }

    public void showBottomCenter(boolean animate)
    {
        // Portrait only. Each call pushes what-code 39 (HIDE_CONTROL_BAR) back to 10 s from now,
        // so repeated calls keep the row visible; the fade-in runs only when the row was hidden
        // and animate is true.
        if (isBottomCenterEnabled() && !isLandscape)
        {
            uiHandler.removeMessages(39);
            uiHandler.sendEmptyMessageDelayed(39, 10000L);
            View view = findBarView(R.id.player1bar_bottom_rl_center);
            if (view.getVisibility() != View.VISIBLE)
            {
                view.clearAnimation();
                view.setVisibility(View.VISIBLE);
                if (animate)
                {
                    view.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.fade_in));
                }
            }
        }
    }

    public boolean isBottomCenterVisible()
    {
        return findBarView(R.id.player1bar_bottom_rl_center).getVisibility() == View.VISIBLE;
    }

    // ---- members from MediaPlayerController.3 ----
    private static final int HIDE_CONTROL_BAR = 39;

    protected static final int HIDE_SUITE_BAR = 42;


    /**
     * Video width and height from the product type; onSurfaceSizeChanged writes the real surface
     * size into this same array. Users take min(w/h, h/w), so the order of the pair does not
     * matter: 1920 x 1080 gives 0.5625, and with a 1080 px short side the video is 607 px tall.
     */
    final int[] screenPadding = AppConfig.productType.getVideoSize();
    private static final String TAG = "MediaPlayerController";
    private ToggleButton audioToggle2;
    private ToggleButton motionToggle;
    private ImageButton helpButton;
    ImageButton nextButton;
    private View favoritePtzLayout;
    private View overlayView;
    private View extraPanelView;

    public void showControlBar(final boolean anim, final long delay) {
        // Unlike showBottomCenter this is gated on isBottomBarShown, which also covers gateway
        // players, and it returns at once in landscape.
        if (!isBottomBarShown() || isLandscape) {
            return;
        }

        uiHandler.removeMessages(HIDE_CONTROL_BAR);
        uiHandler.sendEmptyMessageDelayed(HIDE_CONTROL_BAR, delay);

        View bottomBar = findBarView(R.id.player1bar_bottom_rl_center);

        if (bottomBar.getVisibility() != View.VISIBLE) {
            bottomBar.clearAnimation();
            bottomBar.setVisibility(View.VISIBLE);
            if (anim) {
                bottomBar.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.fade_in));
            }
        }
    }

    public void hideBottomBar() {
        View bottomBar = findBarView(R.id.player1bar_bottom_rl_center);

        // Runs only for a visible row; FadeOutListener receives the row to act on when the
        // fade-out animation ends.
        if (bottomBar.getVisibility() == View.VISIBLE) {
            final Animation anim = AnimationUtils.loadAnimation(activity, R.anim.fade_out);
            bottomBar.setVisibility(View.VISIBLE);
            anim.setAnimationListener(new FadeOutListener(this, bottomBar));
            bottomBar.startAnimation(anim);
        }
    }

    public void showSuiteBar(boolean isFirstShow) {
        // Showing requires the PrivarexAli brand or the add popup, plus portrait mode and a
        // speaker. The bar then auto-hides after 10 s (1000 × 10 ms).
        if ((AppConfig.productType == ProductType.PrivarexAli || this.isAddPopupShown())
                && !isLandscape && hasSpeaker) {
            uiHandler.removeMessages(HIDE_SUITE_BAR);
            uiHandler.sendEmptyMessageDelayed(HIDE_SUITE_BAR, 1000 * 10);

            View bottomBar = findBarView(R.id.player1bar_bottom_rl_center_suite);

            if (bottomBar.getVisibility() != View.VISIBLE) {
                bottomBar.clearAnimation();
                bottomBar.setVisibility(View.VISIBLE);
                // The fade-in plays only when the bar was hidden and isFirstShow is true;
                // otherwise the bar just becomes visible.
                if (isFirstShow) {
                    bottomBar.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.fade_in));
                }
            }
        }
    }

    public boolean isSuiteBarVisible() {
        return findBarView(R.id.player1bar_bottom_rl_center_suite).getVisibility() == View.VISIBLE;
    }

    public void hideSuiteBar() {
        // Uses the same product, popup, orientation and speaker gate as showSuiteBar; otherwise
        // nothing happens.
        if ((AppConfig.productType == ProductType.PrivarexAli || this.isAddPopupShown())
                && !isLandscape && hasSpeaker) {
            View bottomBar = findBarView(R.id.player1bar_bottom_rl_center_suite);

            if (bottomBar.getVisibility() == View.VISIBLE) {
                final Animation anim = AnimationUtils.loadAnimation(activity, R.anim.fade_out);
                bottomBar.setVisibility(View.VISIBLE);
                anim.setAnimationListener(new FadeOutListener(this, bottomBar));
                bottomBar.startAnimation(anim);
            }
        }
    }

    /**
     * Fills the thumbnail popup for a record at a time and starts its download. The image is
     * cleared and the date and time are set first, so stale content is not shown while loading.
     * Which URL builder runs depends on whether the record is an event, its status and whether it
     * has a section. HemuPro uses the token variants, which take the camera's cloud server info.
     * EventThumbnailCallback receives the ids and the time for the result.
     */
    private void loadThumbnail(final CameraDataStore observable, final long time) {
        final String cameraId = observable.getSource();
        final String eventId = EventIdFormatter.getId(observable.getEvent());
        final String sectionId = EventIdFormatter.getId(observable.getSection());

        EventThumbnailCallback callback = new EventThumbnailCallback(this, cameraId, observable, time, eventId, sectionId);

        DownloadThumbnailTask task = null;
        ((ImageView) emptyView.findViewById(R.id.image))
                .setImageBitmap(null);
        ((TextView) emptyView.findViewById(R.id.date)).setText(TimeFormatter.formatDate(activity, time));
        ((TextView) emptyView.findViewById(R.id.time)).setText(TimeFormatter.formatTime(activity, time));
        // Event type "1", "2" or "3" shows the motion, sound or face badge respectively; any other
        // type shows none of them.
        if (observable.isEvent()) {
            // 异常事件
            emptyView.findViewById(R.id.record_mode_motion).setVisibility("1".equals(observable.getEvent().szType) ? View.VISIBLE : View.GONE);
            emptyView.findViewById(R.id.record_mode_sound).setVisibility("2".equals(observable.getEvent().szType) ? View.VISIBLE : View.GONE);
            emptyView.findViewById(R.id.record_mode_face).setVisibility("3".equals(observable.getEvent().szType) ? View.VISIBLE : View.GONE);

            // Status 4 selects the event thumbnail URL. On HemuPro the task is still keyed by the
            // section id, on other products by the event id.
            if (observable.getEvent().lStatus == 4L) {
                if (AppConfig.productType == ProductType.HemuPro) {
                    task = new DownloadThumbnailTask(
                            activity, EventIdFormatter.getId(observable.getSection()),
                            CloudAccountManager.buildEventThumbnailUrlForToken(observable.getCloudAccount(), observable.getEvent(), cameraInfo.getCloudServerInfo()), callback);
                } else {
                    task = new DownloadThumbnailTask(
                            activity, EventIdFormatter.getId(observable.getEvent()),
                            CloudAccountManager.buildEventThumbnailUrl(observable.getCloudAccount(), observable.getEvent()), callback);
                }
            } else if (observable.getSection() != null) {
                // 有散片的事件
                if (AppConfig.productType == ProductType.HemuPro) {
                    task = new DownloadThumbnailTask(
                            activity, EventIdFormatter.getId(observable.getSection()),
                            CloudAccountManager.buildSectionThumbnailUrlForToken(observable.getCloudAccount(), time, cameraInfo.getSrcId(), cameraInfo.getCloudServerInfo()), callback);
                } else {
                    task = new DownloadThumbnailTask(
                            activity, EventIdFormatter.getId(observable.getSection()),
                            CloudAccountManager.buildSectionThumbnailUrl(observable.getCloudAccount(), time, cameraInfo.getSrcId()), callback);
                }
            } else {
                // 事件没有散片
                ((ImageView) emptyView.findViewById(R.id.image))
                        .setImageResource(R.color.clr_text_grey_2);
                emptyView.setClickable(false);
                emptyView.findViewById(R.id.no_data_tips).setVisibility(View.VISIBLE);
                emptyView.findViewById(R.id.icon_play).setVisibility(View.GONE);
            }
        } else {
            // 正常录制的散片
            emptyView.findViewById(R.id.record_mode_motion).setVisibility(View.GONE);
            emptyView.findViewById(R.id.record_mode_sound).setVisibility(View.GONE);
            emptyView.findViewById(R.id.record_mode_face).setVisibility(View.GONE);
            if (AppConfig.productType == ProductType.HemuPro) {
                task = new DownloadThumbnailTask(
                        activity, EventIdFormatter.getId(observable.getSection()),
                        CloudAccountManager.buildSectionThumbnailUrlForToken(observable.getCloudAccount(), time, cameraInfo.getSrcId(), cameraInfo.getCloudServerInfo()), callback);
            } else {
                task = new DownloadThumbnailTask(
                        activity, EventIdFormatter.getId(observable.getSection()),
                        CloudAccountManager.buildSectionThumbnailUrl(observable.getCloudAccount(), time, cameraInfo.getSrcId()), callback);
            }
        }

        // When no task was created (an event without a section) the placeholder set above stays
        // and nothing is tracked.
        if (task != null) {
            // Cancels a pending what-code 25 before the loading spinner is shown, so a message
            // queued earlier does not act on the popup while it loads.
            if (uiHandler.hasMessages(25)) {
                uiHandler.removeMessages(25);
            }
            emptyView.findViewById(R.id.thumbnail_loading).setVisibility(View.VISIBLE);
            emptyView.findViewById(R.id.icon_play).setVisibility(View.GONE);
            task.execute();

            if (observable.isEvent()) {
                EventTracker.track(TrackEvent.GetEventThumbnail,
                        TrackStep.Step1, "EventId=" + EventIdFormatter.getId(observable.getEvent()));
            } else {
                EventTracker.track(TrackEvent.GetSectionThumbnail,
                        TrackStep.Step1, "SectionId=" + EventIdFormatter.getId(observable.getSection()));
            }
        }
    }

    /**
     * The path may be null (folder could not be made) or empty (no storage or too little space);
     * it is passed on to NotificationHelper as it is.
     */
    final void takeSnapshot() {
        IPCamApplication.getInstance().logEvent("1_Video_Snapshot");
        NotificationHelper.getInstance().takeSnapshot(activity, getStreamStatus(), createSnapshotPath(), new SnapshotCallback(this));
    }

    private String createSnapshotPath() {
        File sdcardDir = Environment.getExternalStorageDirectory();
        // Requires external storage with more than 1 MiB (1048576 bytes) free; the file goes in
        // <storage>/<app folder>/Snapshot/ and is named with the pattern yyyy-MM-dd-HH-mm-ss-SSS
        // plus ".png", so names sort by time.
        if (sdcardDir.exists() && sdcardDir.getFreeSpace() > 1024 * 1024) {
            String dir = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + "/" + DeviceUtils.getAppFolderName(activity) + "/Snapshot/";
            File file = new File(dir);
            if (!file.exists()) {
                if (!file.mkdirs())
                    return null;
            }

            SimpleDateFormat dateFormat = new SimpleDateFormat(
                    "yyyy-MM-dd-HH-mm-ss-SSS", Locale.US);
            String curDate = dateFormat.format(new Date());
            String strFile = curDate + ".png";

            return dir + strFile;
        }

        return "";
    }

    private AlertDialog createDayPickerDialog(long referTime, int defaultDays, AdapterView.OnItemClickListener listener) {
        // Builds Timeline.dayCount entries going back from referTime by whole days, newest first:
        // with a dayCount of 7 the rows are referTime, then 1 through 6 days earlier, all at the
        // same clock time.
        ArrayList<Long> items = new ArrayList<Long>(Timeline.dayCount);
        for (int i = 0; i <= Timeline.dayCount - 1; ++i) {
            long time = referTime - i * 86400000L;
            items.add(time);
        }
        ListView listView = new ListView(activity);
        listView.setBackgroundColor(activity.getResources().getColor(R.color.clr_white));
        listView.setSelector(android.R.color.transparent);
        listView.setCacheColorHint(activity.getResources().getColor(
                android.R.color.transparent));
        listView.setOnItemClickListener(listener);
        DayPickerAdapter adapter = new DayPickerAdapter(this, defaultDays, items);
        listView.setAdapter(adapter);

        android.app.AlertDialog.Builder builder = DialogBuilder.newBuilder(activity);
        builder.setTitle(R.string.switch_to);
        builder.setView(listView);
        builder.setNegativeButton(activity.getResources().getString(R.string.btn_cancel), new MediaPlayerController$4(this));

        builder.setCancelable(true);
        return builder.create();
    }

    protected void showDayPicker() {
        DayPickerItemClickListener listener = new DayPickerItemClickListener(this);

        long currentTimeStamp = timeline.getCurrentTimestamp();
        // Reverses the timeline's day index into a row number: with a dayCount of 7, focus index 6
        // maps to row 0 (the current timestamp's day) and index 0 to row 6.
        int defaultDay = Timeline.dayCount - 1 - timeline.getFocusDayIndex();
        alertDialog = createDayPickerDialog(currentTimeStamp, defaultDay, listener);
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();

        // The height of 300 dp is applied after show, once the dialog has its window.
        WindowManager.LayoutParams lp = alertDialog.getWindow().getAttributes();
        lp.height = (int) (300 * displayMetrics.density);
        alertDialog.getWindow().setGravity(Gravity.CENTER);
        alertDialog.getWindow().setAttributes(lp);
    }

    protected void hideHint2() {
        if (audioTalkMsgText != null)
            audioTalkMsgText.setVisibility(View.GONE);
    }

    /**
     * nextButton, faceButton and helpButton must already be looked up; initPlayerBar calls this
     * only after assigning them.
     */
    private void resetButtonImages() {
        nextButton.setImageResource(R.drawable.btn_zoom);
        faceButton.setImageResource(R.drawable.suite_btn_face);
        helpButton.setImageResource(R.drawable.btn_help);
    }

    private void updateFaceIcon() {
        if (isLandscape) {
            faceButton.setImageResource(R.drawable.suite_btn_player_face_land);
        } else {
            faceButton.setImageResource(R.drawable.suite_btn_face);
        }
    }

    private void bindPtzControls(View rootView) {
        // The method's rootView parameter hides the field of the same name; the constructor path
        // passes the same bar view. Home, reset and patrol are always wired; flip, mirror, arrows
        // and zoom depend on what CameraFeatures reports for the model.
        rootView.findViewById(R.id.player1bar_ll_ptz_back_logo).setOnClickListener(new PtzCommandClickListener(this, CameraFeatures.CMD_HOME));
        rootView.findViewById(R.id.player1bar_ll_ptz_reset).setOnClickListener(new PtzCommandClickListener(this, CameraFeatures.CMD_RESET));
        rootView.findViewById(R.id.player1bar_ll_ptz_patrol).setOnClickListener(new PtzCommandClickListener(this, CameraFeatures.CMD_PATROL));
        // Flip and mirror are both gated on supportsFlip; a camera without it loses both entries.
        if (CameraFeatures.supportsFlip(cameraInfo.getModel())) {
            rootView.findViewById(R.id.player1bar_ib_ptz_flip).setOnClickListener(new PtzCommandClickListener(this, CameraFeatures.CMD_FLIP));
        } else {
            rootView.findViewById(R.id.player1bar_rl_ptz_flip).setVisibility(View.GONE);
        }
        if (CameraFeatures.supportsFlip(cameraInfo.getModel())) {
            rootView.findViewById(R.id.player1bar_ib_ptz_mirror).setOnClickListener(new PtzCommandClickListener(this, CameraFeatures.CMD_MIRROR));
        } else {
            rootView.findViewById(R.id.player1bar_rl_ptz_mirror).setVisibility(View.GONE);
        }
        if (CameraFeatures.supportsPanTilt(cameraInfo.getModel())) {
            // Each arrow gets its own PtzTouchListener that serves click, long click and touch, so
            // one listener instance sees the full gesture on its button.
            PtzTouchListener listener = new PtzTouchListener(this);
            rootView.findViewById(R.id.player1bar_ib_ptz_left).setOnClickListener(listener);
            rootView.findViewById(R.id.player1bar_ib_ptz_left).setOnLongClickListener(listener);
            rootView.findViewById(R.id.player1bar_ib_ptz_left).setOnTouchListener(listener);
        } else {
            rootView.findViewById(R.id.player1bar_ib_ptz_left).setVisibility(View.GONE);
        }

        if (CameraFeatures.supportsPanTilt(cameraInfo.getModel())) {
            PtzTouchListener listener = new PtzTouchListener(this);
            rootView.findViewById(R.id.player1bar_ib_ptz_right).setOnClickListener(listener);
            rootView.findViewById(R.id.player1bar_ib_ptz_right).setOnLongClickListener(listener);
            rootView.findViewById(R.id.player1bar_ib_ptz_right).setOnTouchListener(listener);
        } else {
            rootView.findViewById(R.id.player1bar_ib_ptz_right).setVisibility(View.GONE);
        }

        if (CameraFeatures.supportsPanTilt(cameraInfo.getModel())) {
            PtzTouchListener listener = new PtzTouchListener(this);
            rootView.findViewById(R.id.player1bar_ib_ptz_up).setOnClickListener(listener);
            rootView.findViewById(R.id.player1bar_ib_ptz_up).setOnLongClickListener(listener);
            rootView.findViewById(R.id.player1bar_ib_ptz_up).setOnTouchListener(listener);
        } else {
            rootView.findViewById(R.id.player1bar_ib_ptz_up).setVisibility(View.GONE);
        }
        if (CameraFeatures.supportsPanTilt(cameraInfo.getModel())) {
            PtzTouchListener listener = new PtzTouchListener(this);
            rootView.findViewById(R.id.player1bar_ib_ptz_down).setOnClickListener(listener);
            rootView.findViewById(R.id.player1bar_ib_ptz_down).setOnLongClickListener(listener);
            rootView.findViewById(R.id.player1bar_ib_ptz_down).setOnTouchListener(listener);
        } else {
            rootView.findViewById(R.id.player1bar_ib_ptz_down).setVisibility(View.GONE);
        }

        if (CameraFeatures.supportsZoom(cameraInfo.getModel())) {
            // Zoom in reuses ZoomInClickListener, the class the timeline zoom popup uses, while
            // zoom out uses RequestClickListener.
            rootView.findViewById(R.id.player1bar_ib_ptz_zoom_in).setOnClickListener(new ZoomInClickListener(this));
        } else {
            rootView.findViewById(R.id.player1bar_rl_ptz_zoom_in).setVisibility(View.GONE);
        }
        if (CameraFeatures.supportsZoom(cameraInfo.getModel())) {
            rootView.findViewById(R.id.player1bar_ib_ptz_zoom_out).setOnClickListener(new RequestClickListener(this));
        } else {
            rootView.findViewById(R.id.player1bar_rl_ptz_zoom_out).setVisibility(View.GONE);
        }
        rootView.findViewById(R.id.player1bar_ll_ptz_back).setOnClickListener(new RefreshClickListener(this));
        if (!cameraInfo.isPtzFavoriteHidden()) {
            rootView.findViewById(R.id.tv_ptz_favorite).setOnClickListener(new PtzPanelToggleListener(this, rootView));
        } else {
            rootView.findViewById(R.id.ll_favorite_ptz).setVisibility(View.GONE);
        }

        favoritePtzLayout = rootView.findViewById(R.id.ll_favorite_ptz);
        overlayView = rootView.findViewById(R.id.player1_ptz_ll_current_time);
        // These four fields end up holding the PTZ left, right, up and down buttons;
        // isTouchInSurface excludes exactly these from touches on the video.
        leftArrowButton = (ImageButton) rootView.findViewById(R.id.player1bar_ib_ptz_left);
        captureButton = (ImageButton) rootView.findViewById(R.id.player1bar_ib_ptz_right);
        fullscreenButton = (ImageButton) rootView.findViewById(R.id.player1bar_ib_ptz_up);
        downButton = (ImageButton) rootView.findViewById(R.id.player1bar_ib_ptz_down);

        // Created over the PTZ control area; release releases it and the panel methods delegate to
        // it.
        playerController = new PlayerController(activity, rootView.findViewById(R.id.bottom_ll_ptz_control), cameraInfo);
    }

    final void hidePtzArrows() {
        findBarView(R.id.player1bar_iv_ptz_left).setVisibility(View.GONE);
        findBarView(R.id.player1bar_iv_ptz_right).setVisibility(View.GONE);
        findBarView(R.id.player1bar_iv_ptz_up).setVisibility(View.GONE);
        findBarView(R.id.player1bar_iv_ptz_down).setVisibility(View.GONE);
    }

    /**
     * Sizes the PTZ panel to fill the space under the video. Height is the screen's size[0] minus
     * the status bar, bottom bar, video height and a 73 dp toolbar, plus offsetY. Example: size
     * {2340, 1080}, status bar 72, bottom bar 126, density 3, 16:9 video gives video height 607
     * and toolbar 219, so 2142 - 826 = 1316 px. On landscape phones the video height counts as 0.
     */
    public void updatePtzLayout(int offsetY) {
        int[] size = new int[2];
        DeviceUtils.getScreenSize(activity, size);
        boolean land = isLandscape && !(DeviceUtils.isTablet(activity));

        findBarView(R.id.ll_ptz_tips_controlor).setVisibility(isLandscape ? View.GONE : View.VISIBLE);
        findBarView(R.id.bottom_ll_ptz_control).setBackgroundResource(isLandscape ? R.color.transparent : R.color.clr_white);

        int statusBarHeight = DeviceUtils.getStatusBarHeight(activity);
        View bottom = findBarView(R.id.bottom_ll_ptz_control);

        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) bottom.getLayoutParams();
        float currentScreenRatio = 1.0F * screenPadding[0] / screenPadding[1];
        int statusBarWidth = DeviceUtils.getBottomBarHeight(activity);
        int height = size[0] - statusBarHeight - statusBarWidth;
        float calculateToolbarHeight = 73.0F * displayMetrics.density;
        int playViewHeight = land ? 0 : (int) (size[1] * Math.min(currentScreenRatio, 1
                / currentScreenRatio));
        lp.height = height - (int) (playViewHeight + calculateToolbarHeight);
        Logger.log(TAG, "ptztest-----lp.height = " + lp.height);
        lp.height += offsetY;
        Logger.log(TAG, "ptztest-----after lp.height = " + lp.height);
        bottom.setLayoutParams(lp);

        View ptzTips = findBarView(R.id.ll_ptz_tips_controlor);
        lp = (ViewGroup.MarginLayoutParams) ptzTips.getLayoutParams();
        // The tips area is made exactly as tall as the video, using the same 0.5625 style ratio on
        // size[1].
        lp.height = (int) (size[1] * Math.min(currentScreenRatio, 1
                / currentScreenRatio));
        ptzTips.setLayoutParams(lp);

        View ptzList = findBarView(R.id.prl_favorite_list);
        lp = (ViewGroup.MarginLayoutParams) ptzList.getLayoutParams();
        // On landscape phones the favorites list is limited to 540 dp (1620 px at density 3);
        // otherwise it spans the width.
        lp.width = land ? (int) (540 * displayMetrics.density) : ViewGroup.LayoutParams.MATCH_PARENT;
        ptzList.setLayoutParams(lp);
    }

    private void bindActionButtons(View rootView) {
        // The portrait and landscape copies of each action share one listener instance; nothing is
        // wired unless clip actions are supported.
        if (AppConfig.supportsClipActions) {
            ShareClickListener shareListener = new ShareClickListener(this);
            rootView.findViewById(R.id.player1bar_tv_action_share).setOnClickListener(shareListener);
            rootView.findViewById(R.id.player1bar_tv_action_share_land).setOnClickListener(shareListener);
            DownloadClickListener downloadListener = new DownloadClickListener(this);
            rootView.findViewById(R.id.player1bar_tv_action_save).setOnClickListener(downloadListener);
            rootView.findViewById(R.id.player1bar_tv_action_save_land).setOnClickListener(downloadListener);
            FavoriteClickListener favoriteListener = new FavoriteClickListener(this);
            rootView.findViewById(R.id.player1bar_tv_action_favorite).setOnClickListener(favoriteListener);
            rootView.findViewById(R.id.player1bar_tv_action_favorite_land).setOnClickListener(favoriteListener);
            DeleteClickListener deleteListener = new DeleteClickListener(this);
            rootView.findViewById(R.id.player1bar_btn_action_detele).setOnClickListener(deleteListener);
            rootView.findViewById(R.id.player1bar_btn_action_detele_land).setOnClickListener(deleteListener);
            rootView.findViewById(R.id.player1bar_iv_manager_play).setOnClickListener(new SaveRangeClickListener(this));
        }
    }

    void startDownload(final int type) {
        long start = timeline.getSelectedStartTime();
        long end = timeline.getSelectedEndTime();
        // Runs only when the selection start lies strictly before its end; an empty or reversed
        // range does nothing. The type is passed on to CloudOperationCallback.
        if (start < end) {
            showLoading(null, activity.getString(R.string.connecting_message));
            new TimeLineMakeClipTask(activity, cameraInfo, start, end, true, new CloudOperationCallback(this, type)).execute();
        }
    }

    // ---- members from MediaPlayerController.4 ----
    TextView durationText;
    View changxingTimeView;
    private TextView changxingCourse;
    ImageView stateImage;
    TextView tipText;
    LinearLayout bottomBar;
    SettingsSwitch settingsSwitch;
    View centerPanel;
    LinearLayout bottomActionsLayout;
    ImageView avatarView;
    ImageView changeConfigButton;
    PlayerViewListener callback;
    ImageView signalImage;
    private View batteryView;
    private LinearLayout batteryLayout;
    private ImageButton fullscreenButton2;
    private DeviceStatusListener cameraInfoView;
    TextView hintText2;

    final void showHint() {
        // A missing or already shown hint is not animated again; the call only pushes what-code 20
        // back to 4 s from now.
        if (hintText2 == null || hintText2.getVisibility() == View.VISIBLE) {
            uiHandler.removeMessages(20);
            uiHandler.sendEmptyMessageDelayed(20, 4000L);
            return;
        }
        // The AnimationSet is filled but only the 500 ms alpha animation itself is started;
        // AnimationEndRestarter acts when it ends.
        AnimationSet animation = new AnimationSet(true);

        AlphaAnimation alpha = new AlphaAnimation(0, 1);
        alpha.setDuration(500);
        alpha.setAnimationListener(new AnimationEndRestarter(this));
        animation.addAnimation(alpha);
        uiHandler.removeMessages(20);
        hintText2.setVisibility(View.VISIBLE);
        hintText2.startAnimation(alpha);
    }

    final void hideHint() {
        if (hintText2 == null || hintText2.getVisibility() == View.GONE) {
            return;
        }
        AnimationSet animation = new AnimationSet(true);

        // Fades out over 500 ms; HideViewAnimationListener acts when it ends. A missing or gone
        // hint is left alone.
        AlphaAnimation alpha = new AlphaAnimation(1, 0);
        alpha.setDuration(500);
        alpha.setAnimationListener(new HideViewAnimationListener(this));
        animation.addAnimation(alpha);
        hintText2.startAnimation(alpha);
    }

    /**
     * The caller must pass the audio talk tips view, which initPlayerBar only looks up when audio
     * talk is enabled and the camera supports audio.
     */
    private void initAudioTalk(View paramView) {
        paramView.setVisibility(View.VISIBLE);

        // Works out as: the add popup is shown, or this is a gateway player not in delete mode.
        // For example a gateway in delete mode without the popup skips the presenter.
        if ((isAddPopupShown() || h5Enabled) && (!deleteMode || isAddPopupShown())) {
            if (busy) {
                paramView.findViewById(R.id.player1bar_bottom_rl_talk_simplex_fish).setVisibility(View.GONE);
                paramView.findViewById(R.id.player1bar_bottom_rl_talk).setVisibility(View.VISIBLE);
                // The presenter is created once and then reused; each call runs init(true) on it
                // again. The duplex branch also swaps the simplex talk row for the full one.
                if (cameraInfoView == null) {
                    cameraInfoView = createFishTalker(this.busy);
                }
                Logger.d("MediaPlayerController", "5248----, initFishAudioTalkPresenter");

                if (cameraInfoView != null) {
                    cameraInfoView.init(true);
                }
            } else {
                if (this.cameraInfoView == null) {
                    this.cameraInfoView = createFishTalker(this.busy);
                }
                Logger.d("MediaPlayerController", "5253----, initFishAudioTalkPresenter");
                if (this.cameraInfoView != null) {
                    this.cameraInfoView.init(true);
                }
            }
        }
        updateTalkTipsBackground();
    }

    final void slideOutControls() {
        // Rotation following is switched off while the talk controls are out; slideInControls
        // enables it again.
        if (audioEnabled) {
            if (audioController != null) {
                audioController.disable();
            }
        }
        // signalImage is the bottom volume view, so volume clicks stop while it slides away.
        signalImage.setClickable(false);
        View view = findBarView(R.id.player1bar_bottom_rl_volume);
        Animation animation = AnimationUtils.loadAnimation(this.activity, R.anim.slide_left_out);
        // fillAfter keeps the views at the animation's end position, since the slide animations do
        // not change layout or visibility.
        animation.setFillAfter(true);
        view.clearAnimation();
        view.startAnimation(animation);
        findBarView(R.id.player1bar_bottom_iv_snapshot).setClickable(false);
        view = findBarView(R.id.player1bar_bottom_rl_snapshot);
        animation = AnimationUtils.loadAnimation(this.activity, R.anim.slide_right_out);
        animation.setFillAfter(true);
        view.clearAnimation();
        view.startAnimation(animation);
    }

    final void slideInControls() {
        if (this.audioEnabled && this.audioController != null) {
            this.audioController.enable();
        }
        // A duplex talk is stopped on leaving the talk controls, except on the suite product.
        if (busy && !isSuiteMode()) {
            cameraInfoView.stopTalk();
        }
        Logger.d("TestAudioTalk", "Hide talk");
        signalImage.setClickable(true);
        View volumeButton = findBarView(R.id.player1bar_bottom_rl_volume);
        Animation la = AnimationUtils.loadAnimation(this.activity, R.anim.slide_left_in);
        la.setFillAfter(true);
        volumeButton.clearAnimation();
        volumeButton.startAnimation(la);
        findBarView(R.id.player1bar_bottom_iv_snapshot).setClickable(true);
        volumeButton = findBarView(R.id.player1bar_bottom_rl_snapshot);
        la = AnimationUtils.loadAnimation(this.activity, R.anim.slide_right_in);
        la.setFillAfter(true);
        volumeButton.clearAnimation();
        volumeButton.startAnimation(la);
        // Cameras without center-button support lose that row here every time the controls slide
        // back.
        if (!cameraInfo.isCenterButtonsSupported()) {
            findBarView(R.id.player1bar_bottom_rl_center_buttons).setVisibility(View.GONE);
        }
    }

    /**
     * Looks in the bar only; an id that the chosen layout lacks gives null, and most callers use
     * the result directly, so the id must exist in the layout.
     */
    View findBarView(int id) {
        return this.rootView.findViewById(id);
    }

    final void updateTalkTipsBackground() {
        if (isReleased)
            return;
        // Landscape uses the rounded background, portrait plain white (-1 is opaque white as a
        // colour int); a hidden tips view is left as it is.
        if (this.rootView.findViewById(R.id.player1bar_ll_audio_talk_tips).getVisibility() == View.VISIBLE) {
            if (this.isLandscape) {
                this.rootView.findViewById(R.id.player1bar_ll_audio_talk_tips).setBackgroundResource(R.drawable.round_rectangle_bg);
            } else {
                this.rootView.findViewById(R.id.player1bar_ll_audio_talk_tips).setBackgroundColor(-1);
            }
        }
    }

    boolean isTalkingShown() {
        // Bottom-bar layouts show talking in their talking row, which updateTalkButton shows and
        // hides; the others use the tips view.
        if (isBottomBarShown()) {
            return findBarView(R.id.player1bar_bottom_rl_talking).getVisibility() == View.VISIBLE;
        }
        return this.rootView.findViewById(R.id.player1bar_ll_audio_talk_tips).getVisibility() == View.VISIBLE;
    }

    boolean isAudioTalkReady() {
        return this.audioTalkBar.isShowing();
    }

    void hideTalkTips() {
        // Rotation following comes back only on phones and while the timeline is not expanded.
        if ((this.audioEnabled) && (!this.timeline.isExpanded()) && (this.audioController != null)) {
            this.audioController.enable();
        }

        // Duplex talk is only stopped here when the add popup is shown.
        if (isAddPopupShown() && busy && this.cameraInfoView != null) {
            this.cameraInfoView.stopTalk();
        }
        View localView = this.rootView.findViewById(R.id.player1bar_ll_audio_talk_tips);
        if (localView.getVisibility() == View.VISIBLE)
            localView.setVisibility(View.GONE);
    }

    void hideTalkView() {
        this.rootView.findViewById(R.id.player1bar_rl_talk).setVisibility(View.GONE);
    }

    final void showPtzPanel() {
        // The analytics event is logged on every call, even when the panel is already open.
        IPCamApplication.getInstance().logEvent("1_Video_PTZ");
        if (this.isSidePanelShown)
            return;
        this.isSidePanelShown = true;

        // Rotation following is turned off for the PTZ panel unless keepRotationInPtz is set;
        // hidePtzPanel turns it on again.
        if (this.audioEnabled && !AppConfig.keepRotationInPtz) {
            this.audioController.setAutoRotate(false);
            this.audioController.disable();
        }
        this.viewSwitcher.showNext();
        // The PTZ controller receives the current player, which is null without a session.
        if (this.playerController != null)
            this.playerController.setStreamType(getStreamStatus());
    }

    void hidePtzPanel() {
        if (!this.isSidePanelShown)
            return;

        if (this.audioEnabled && this.audioController != null) {
            this.audioController.enable();
        }
        // An open favorites list is closed by clicking its toggle, which goes through
        // PtzPanelToggleListener, before the switcher goes back.
        if (this.playerController != null && this.playerController.isExpanded()) {
            rootView.findViewById(R.id.tv_ptz_favorite).performClick();
        }
        this.viewSwitcher.showPrevious();
        this.isSidePanelShown = false;
    }

    private void setFullscreenFlags(boolean full) {
        // Each state sets one flag and clears the other, so the activity window never keeps both.
        if (full) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }
    }

    void onSurfaceSizeChanged(int[] sizes) {
        // Sizes that are null, not two long or not positive are ignored; valid ones overwrite
        // screenPadding in place, and every later ratio uses them.
        if (sizes == null || sizes.length != 2 || sizes[0] <= 0 || sizes[1] <= 0)
            return;
        screenPadding[0] = sizes[0];
        screenPadding[1] = sizes[1];
        Logger.d("MediaPlayerController", String.format("5413----SurfaceView Size = %s, %s", screenPadding[0], screenPadding[1]));

        if (!isLandscape) {
            updatePtzLayout(0);
            // Example: a 1280 x 720 surface gives min ratio 0.5625, so with a 1080 px short side
            // the controls start 607 px down and the bottom center row gets the same height.
            float ratio = (1.0f * screenPadding[0]) / screenPadding[1];

            ViewGroup.MarginLayoutParams videoParams = (ViewGroup.MarginLayoutParams) bottomLayout.getLayoutParams();
            videoParams.topMargin = (int) (controlBarLocation[1] * Math.min(ratio, 1 / ratio));
            bottomLayout.setLayoutParams(videoParams);

            if (isBottomBarShown()) {
                View centerView = rootView.findViewById(R.id.player1bar_bottom_rl_center);
                ViewGroup.MarginLayoutParams params2 = (ViewGroup.MarginLayoutParams) centerView.getLayoutParams();
                params2.height = videoParams.topMargin;
                centerView.setLayoutParams(params2);
            }
        }

        applyLayout();
    }

    /**
     * Lays out the bar for the current orientation, delete mode, add popup and gateway state; it
     * must run after isLandscape and screenPadding are up to date. The ratio is taken as min(r,
     * 1/r) below, so portrait video height is the short side times height over width.
     */
    private void applyLayout() {
        float ratio = screenPadding[0] * 1.0f / screenPadding[1];
        Logger.d("MediaPlayerController", String.format("SurfaceView Size = %s, %s", screenPadding[0], screenPadding[1]));
        // The second fullscreen button appears only in delete mode, and a new listener is set on
        // each call.
        fullscreenButton2.setVisibility(deleteMode ? View.VISIBLE : View.GONE);
        fullscreenButton2.setOnClickListener(new ToggleFlagClickListener(this));
        // Portrait shows the battery view unless in delete mode without the popup; landscape shows
        // the battery row only in delete mode without the popup, so at most one of the two is
        // visible.
        batteryView.setVisibility(!isLandscape && (!deleteMode || isAddPopupShown()) ? View.VISIBLE : View.GONE);
        batteryLayout.setVisibility(isLandscape && deleteMode && !isAddPopupShown() ? View.VISIBLE : View.GONE);
        if (!isAddPopupShown()) {
            findBarView(R.id.surface_between_timeline_divider).setVisibility(isLandscape && deleteMode ? View.GONE : View.VISIBLE);
        }
        if (isBottomBarShown()) {
            changeConfigButton.setVisibility(deleteMode && isLandscape ? View.GONE : View.VISIBLE);
            if (!h5Enabled) {
                changeConfigButton.setImageResource(isLandscape ? R.drawable.btn_fullscreen_close : R.drawable.btn_fullscreen_open);
            }
        }
        rootView.findViewById(R.id.player1bar_rl_shop).setVisibility(isAddPopupShown() ? View.VISIBLE : View.GONE);
        if (isLandscape) {
            avatarView.setVisibility(deleteMode && !isAddPopupShown() ? View.GONE : View.VISIBLE);
            rootView.findViewById(R.id.player1bar_rl_fullscreen).setVisibility(View.GONE);
            this.activity.findViewById(R.id.player1_ll_video_view_topbar).setVisibility(View.GONE);


            if (isBottomBarShown()) {
                rootView.findViewById(R.id.player1bar_bottom_rl_actions).setVisibility(deleteMode ? View.GONE : View.VISIBLE);
                rootView.findViewById(R.id.player1bar_bottom_rl_center).setVisibility(View.GONE);
                findBarView(R.id.player1bar_bottom_rl_center).setVisibility(View.GONE);

            }

            if ((AppConfig.productType == ProductType.PrivarexAli || isAddPopupShown()) && hasSpeaker) {
                rootView.findViewById(R.id.player1bar_bottom_rl_center_suite).setVisibility(View.GONE);
            }

            rootView.findViewById(R.id.player1bar_rl_event).setVisibility(AppConfig.showEventEntry && !eventHidden && !canAutoHide() ? View.VISIBLE
                    : View.GONE);
            rootView.findViewById(R.id.player1bar_rl_favorites).setVisibility(canAutoHide() ? View.GONE : View.VISIBLE);
            // In landscape the video area starts at the top and the bitrate panel spans the whole
            // height.
            final ViewGroup.MarginLayoutParams surfaceLayoutParams = (ViewGroup.MarginLayoutParams) bottomLayout.getLayoutParams();
            surfaceLayoutParams.topMargin = 0;
            bottomLayout.setLayoutParams(surfaceLayoutParams);
            ViewGroup.MarginLayoutParams videoParams = (ViewGroup.MarginLayoutParams) rootView.findViewById(R.id.player1_rl_biterate).getLayoutParams();
            videoParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            rootView.findViewById(R.id.player1_rl_biterate).setLayoutParams(videoParams);


            // Landscape moves the tool buttons to the parent's bottom; portrait pins them to the
            // top instead. A rule value of 0 removes a rule and -1 (RelativeLayout.TRUE) sets it.
            RelativeLayout.LayoutParams eventParams = (RelativeLayout.LayoutParams) bottomLayout2.getLayoutParams();
            eventParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            eventParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            bottomLayout2.setLayoutParams(eventParams);

            View tipsView = rootView.findViewById(R.id.player1bar_ll_audio_talk_tips);
            ViewGroup.MarginLayoutParams params2 = (ViewGroup.MarginLayoutParams) tipsView.getLayoutParams();

            params2.topMargin = 0;
            tipsView.setLayoutParams(params2);
            // getLayoutParams returns the object just set, so the topMargin of 0 written above
            // stays while the rules are changed.
            RelativeLayout.LayoutParams talkingParams = (RelativeLayout.LayoutParams) tipsView.getLayoutParams();
            talkingParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
            talkingParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
            talkingParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
            talkingParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            talkingParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            tipsView.setLayoutParams(talkingParams);
            tipsView.setBackgroundColor(activity.getResources().getColor(R.color.clr_white));

            View audioTalkView = rootView.findViewById(R.id.player1bar_ll_audio_talk);
            RelativeLayout.LayoutParams audioTalkLayoutParams = (RelativeLayout.LayoutParams) audioTalkView.getLayoutParams();
            audioTalkLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
            audioTalkView.setLayoutParams(audioTalkLayoutParams);
            audioTalkBar.setLeftMargin(0);
            // In landscape the talk bar's top margin is the full short side of the screen.
            audioTalkBar.setTopMargin(controlBarLocation[1]);

            rootView.findViewById(R.id.player1bar_bottombtns).setVisibility(View.GONE);
            // The face recognition entry shows when supported and the controls do not auto-hide,
            // or always on the ChangXing product.
            rootView.findViewById(R.id.player1bar_rl_fr).setVisibility((AppConfig.supportFaceRecognition && !canAutoHide()) || (AppConfig.productType == ProductType.ChangXing) ? View.VISIBLE : View.GONE);
            rootView.findViewById(R.id.player1bar_rl_help).setVisibility((AppConfig.enableHelp && !canAutoHide()) ? View.VISIBLE : View.GONE);
            rootLayout2.setBackgroundColor(activity.getResources().getColor(audioEnabled ? R.color.clr_grey_20 : R.color.clr_grey_25));
            if (AppConfig.productType == ProductType.HemuPro) {
                rootView.findViewById(R.id.current_day_ll).setBackgroundColor(activity.getResources().getColor(R.color.clr_camera_list_bg));
            } else {
                rootView.findViewById(R.id.current_day_ll).setBackgroundColor(activity.getResources().getColor(audioEnabled ? R.color.clr_grey_20 : R.color.clr_grey_25));
            }
            timeline.setScale(0.98f);
            RelativeLayout.LayoutParams centerParams = (RelativeLayout.LayoutParams) centerPanel.getLayoutParams();
            centerParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            centerParams.topMargin = 0;
            centerPanel.setLayoutParams(centerParams);
            if (h5Enabled && hasSpeaker) {
                viewPager.setVisibility(View.GONE);
            }

            // With the add popup, the event and favorites entries follow delete mode instead of
            // the settings above, and cruise is shown.
            if (isAddPopupShown()) {
                rootView.findViewById(R.id.player1bar_rl_event).setVisibility(deleteMode  ?
                        View.GONE : View.VISIBLE);
                rootView.findViewById(R.id.player1bar_rl_favorites).setVisibility(deleteMode ? View.GONE : View.VISIBLE);
                rootView.findViewById(R.id.player1bar_rl_cruise).setVisibility(addPopupShown ? View.VISIBLE : View.GONE);
            }
        } else {
            if (isAddPopupShown() || h5Enabled) {
                rootView.findViewById(R.id.player1bar_rl_fullscreen).setVisibility(View.VISIBLE);
            }
            avatarView.setVisibility(View.VISIBLE);
            this.activity.findViewById(R.id.player1_ll_video_view_topbar).setVisibility(View.INVISIBLE);
            final ViewGroup.MarginLayoutParams surfaceLayoutParams = (ViewGroup.MarginLayoutParams) bottomLayout.getLayoutParams();
            // Portrait: the controls start under the video, for example 607 px for 16:9 video with
            // a 1080 px short side.
            surfaceLayoutParams.topMargin = (int) (controlBarLocation[1] * Math.min(ratio, 1 / ratio));
            bottomLayout.setLayoutParams(surfaceLayoutParams);

            // The bottom center row takes the video's height and is shown, unless this is a
            // gateway not in delete mode.
            if (!h5Enabled || deleteMode) {

                if (isBottomBarShown()) {
                    rootView.findViewById(R.id.player1bar_bottom_rl_actions).setVisibility(View.GONE);
                    View centerView = rootView.findViewById(R.id.player1bar_bottom_rl_center);
                    centerView.setVisibility(View.VISIBLE);
                    ViewGroup.MarginLayoutParams params2 = (ViewGroup.MarginLayoutParams) centerView.getLayoutParams();
                    params2.height = surfaceLayoutParams.topMargin;
                    centerView.setLayoutParams(params2);
                    showBottomCenter(false);
                }
            }

            if (isAddPopupShown() && hasSpeaker) {
                rootView.findViewById(R.id.player1bar_bottom_rl_center_suite).setVisibility(View.VISIBLE);
                showSuiteBar(false);
            }
            ViewGroup.MarginLayoutParams videoParams = (ViewGroup.MarginLayoutParams) rootView.findViewById(R.id.player1_rl_biterate).getLayoutParams();
            videoParams.height = surfaceLayoutParams.topMargin;

            ViewGroup.MarginLayoutParams centerParams = (ViewGroup.MarginLayoutParams) centerPanel.getLayoutParams();
            centerParams.height = surfaceLayoutParams.topMargin;
            // The turn-on panel matches the video's height and sits 73 dp (219 px at density 3)
            // below the top, under the toolbar.
            centerParams.topMargin = (int) (73 * displayMetrics.density);
            centerPanel.setLayoutParams(centerParams);
            rootView.findViewById(R.id.player1_rl_biterate).setLayoutParams(videoParams);

            final RelativeLayout.LayoutParams eventParams = (RelativeLayout.LayoutParams) bottomLayout2.getLayoutParams();
            eventParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
            eventParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            bottomLayout2.setLayoutParams(eventParams);

            View tipsView = rootView.findViewById(R.id.player1bar_ll_audio_talk_tips);
            ViewGroup.MarginLayoutParams params2 = (ViewGroup.MarginLayoutParams) tipsView.getLayoutParams();
            // Without the popup the tips start at 73 dp plus the video height (219 + 607 = 826 px
            // in the example); with it, at 73 dp plus the full short side, since popup players
            // reserve a square video area.
            if (!isAddPopupShown()) {
                params2.topMargin = (int) (73 * displayMetrics.density + (int) (controlBarLocation[1] * Math.min(ratio, 1 / ratio)));
                Logger.d("MediaPlayerController", "SurfaceView Size = " + Math.min(ratio, 1 / ratio));
            } else {
                params2.topMargin = (int) (73 * displayMetrics.density + controlBarLocation[1]);
            }


            tipsView.setLayoutParams(params2);
            RelativeLayout.LayoutParams talkingParams = (RelativeLayout.LayoutParams) tipsView.getLayoutParams();
            talkingParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
            talkingParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
            talkingParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            talkingParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            talkingParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            tipsView.setLayoutParams(talkingParams);
            tipsView.setBackgroundColor(activity.getResources().getColor(R.color.clr_white));

            View audioTalkView = rootView.findViewById(R.id.player1bar_ll_audio_talk);
            RelativeLayout.LayoutParams audioTalkLayoutParams = (RelativeLayout.LayoutParams) audioTalkView.getLayoutParams();
            audioTalkLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            audioTalkView.setLayoutParams(audioTalkLayoutParams);
            audioTalkBar.setLeftMargin((int) (48 * displayMetrics.density));

            // The talk bar sits 25 dp plus 1 px below the video's height, or below the full short
            // side with the popup: 1080 + 75 + 1 = 1156 px at density 3.
            if (isAddPopupShown()) {
                audioTalkBar.setTopMargin(controlBarLocation[1] + (int) (25 * displayMetrics.density) + 1);
            } else {
                audioTalkBar.setTopMargin((int) (controlBarLocation[1] * Math.min(ratio, 1 / ratio)) + (int) (25 * displayMetrics.density) + 1);
            }
            // The bottom buttons are hidden in portrait only when the timeline is collapsed, the
            // product is not PrivarexAli and the add popup is not shown.
            if (!timeline.isExpanded() && AppConfig.productType != ProductType.PrivarexAli && !isAddPopupShown()) {
                rootView.findViewById(R.id.player1bar_bottombtns).setVisibility(View.GONE);
            }
            rootView.findViewById(R.id.player1bar_rl_event).setVisibility(View.GONE);
            rootView.findViewById(R.id.player1bar_rl_favorites).setVisibility(View.GONE);
            rootView.findViewById(R.id.player1bar_rl_help).setVisibility(View.GONE);
            // In portrait the face recognition entry depends only on support or the ChangXing
            // product, not on auto-hide.
            rootView.findViewById(R.id.player1bar_rl_fr).setVisibility(AppConfig.supportFaceRecognition || (AppConfig.productType == ProductType.ChangXing)  ? View.VISIBLE : View.GONE);
            rootLayout2.setBackgroundColor(activity.getResources().getColor(R.color.clr_camera_item_bg));
            // PrivarexSMB leaves the current day background unchanged in portrait.
            if (AppConfig.productType != ProductType.PrivarexSMB) {
                if (AppConfig.productType == ProductType.HemuPro) {
                    rootView.findViewById(R.id.current_day_ll).setBackgroundColor(activity.getResources().getColor(R.color.clr_camera_list_bg));
                } else {
                    rootView.findViewById(R.id.current_day_ll).setBackgroundColor(activity.getResources().getColor(R.color.clr_white));
                }
            }
            timeline.setScale(1.0f);

            // Gateway players show their H5 pages in portrait only when the add popup is not
            // shown.
            if (h5Enabled && !addPopupShown) {
                viewPager.setVisibility(View.VISIBLE);
            }
            if (isAddPopupShown()) {
                rootView.findViewById(R.id.player1bar_rl_event).setVisibility(View.GONE);
                rootView.findViewById(R.id.player1bar_rl_favorites).setVisibility(View.GONE);
                rootView.findViewById(R.id.player1bar_rl_cruise).setVisibility(View.GONE);
            }
        }

    }

    // ---- members from MediaPlayerController.5 ----

    TextView currentTimeText;

    ImageView alarmIcon;

    ImageView faceEvent;

    ImageView eventSuiteIcon;

    private ImageButton menuButton;

    private View statusBar;

    private ImageButton brightnessButton;

    ImageButton playbackButton;

    private TextView deviceNameText;

    private TextView elapsedText;

    private LinearLayout controlRowLayout;

    LinearLayout bottomBarLayout;

    /**
     * The device settings panel; applyOrientation and release dismiss and drop it, and
     * updateSettingsOverlay requires it to be set.
     */
    OverlayController deviceController;

    /**
     * The event currently opened in the event bar, null when none; showEvent, redrawTimeline,
     * updateTimeDisplay and resetPlaybackState clear it, and onSectionsUpdated only starts
     * playback by itself while it is null.
     */
    CameraDataStore dialogConfig;

    View settingsOverlay;

    private ImageButton lockButton;


    private View translucentLayer;

    /**
     * Window created on first use by showTimelineSelector and removed by release.
     */
    private View timelineSelector;


    private TextView dateText;


    private ImageView posterImage;

    private RelativeLayout playLayout;

    private ViewGroup titleActionGroup;

    private ToggleButton fullscreenToggle;

    private ToggleButton microphoneToggle;

    /**
     * When false, setOrientationLocked leaves the controller's lock alone.
     */
    boolean orientationEnabled = true;


    /**
     * Chooses between the timeline, the middle banner and the bottom banner. Nothing happens
     * before setupExpiredBanner has set bannerView. In landscape the bottom banner is hidden, and
     * banner mode shows the middle banner in place of the timeline. In portrait, banner mode shows
     * the bottom banner in place of the timeline.
     */
    private void updateBottomBanner(boolean landscape) {
        if (bannerView != null && timeline != null) {
            View middleBanner = findBarView(R.id.player1bar_bottom_rl_middle_banner);
            if (middleBanner != null) {
                View timelineArea = rootView.findViewById(R.id.player1bar_bottom_ll_timeline_area);
                if (landscape) {
                    bannerView.setVisibility(View.GONE);
                    if (cameraInfo.isBannerMode()) {
                        timelineArea.setVisibility(View.GONE);
                        middleBanner.setVisibility(View.VISIBLE);
                        middleBanner.findViewById(R.id.player1bar_bottom_iv_middle_banner).setOnClickListener(new PanelClickListener(this));
                    } else if (AppConfig.productType == ProductType.PrivarexAli && !hasSpeaker) {
                        timelineArea.setVisibility(View.GONE);
                    } else {
                        timelineArea.setVisibility(View.VISIBLE);
                    }
                } else if (cameraInfo.isBannerMode()) {
                    timelineArea.setVisibility(View.GONE);
                    middleBanner.setVisibility(View.GONE);
                    bannerView.setVisibility(View.VISIBLE);
                } else {
                    if (AppConfig.productType == ProductType.PrivarexAli && !hasSpeaker) {
                        timelineArea.setVisibility(View.GONE);
                    } else {
                        timelineArea.setVisibility(View.VISIBLE);
                    }
                    bannerView.setVisibility(View.GONE);
                    middleBanner.setVisibility(View.GONE);
                }
                // HemuPro hides both banners whatever the branches above chose.
                if (AppConfig.productType == ProductType.HemuPro) {
                    bannerView.setVisibility(View.GONE);
                    middleBanner.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Re-lays out everything for a new orientation. The settings panel is dropped and a showing
     * share dialog is resized first. The bar window is updated with full-screen or not-full-screen
     * flags matching the activity flags. An orientation that is neither landscape nor portrait
     * changes no flags and leaves isLandscape as it was, but the rest of the method still runs.
     */
    void applyOrientation(Configuration config) {
        if (deviceController != null) {
            deviceController.dismiss();
            deviceController = null;
        }
        if (shareDialog != null && shareDialog.contentDialog != null && shareDialog.contentDialog.isShowing()) {
            shareDialog.resizeContentDialog();
        }
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isLandscape = true;
            showControls2();
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_APPLICATION,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                            | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
            setFullscreenFlags(true);
            windowManager.updateViewLayout(rootView, params);
            // Only landscape closes the PTZ panel.
            hidePtzPanel();
            updateBottomBanner(true);
            if (h5Enabled) {
                viewPager.setVisibility(View.GONE);
            }
        } else if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
            isLandscape = false;
            showControls2();
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_APPLICATION,
                    WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
            setFullscreenFlags(false);
            windowManager.updateViewLayout(rootView, params);
            updateBottomBanner(false);
            if (h5Enabled) {
                viewPager.setVisibility(!addPopupShown ? View.VISIBLE : View.GONE);
            }
        }
        // From here on every step reads isLandscape, which both branches above have already set.
        applyLayout();
        // Sets the fullscreen toggle without notifying, then gives it a new
        // FlagCheckChangeListener.
        setToggleChecked(fullscreenToggle, isLandscape, false, new FlagCheckChangeListener(this));
        updateTalkTipsBackground();
        // Both popups are hidden; they stay hidden until something shows them again.
        emptyView.setVisibility(View.GONE);
        bottomOverlay.setVisibility(View.GONE);
        updateRecordButton();
        updateVideoHeight();
        updateVideoLayout();
        updateBottomBarLayout();
        updateBannerMargins();
        updateManagerLayout();
        timeline.redraw();
        updatePtzLayout(0);
        updateFaceIcon();
        dismissFisheyeModes();
        if (AppConfig.supportVideoQuality) {
            updateVideoQualityState(cameraInfo.getVideoQuality());
        }
    }

    /**
     * The lock only reaches the controller when orientationEnabled is true;
     * enableOrientationSensor then turns the controller on (phones only).
     */
    public void setOrientationLocked(boolean locked) {
        if (orientationEnabled) {
            audioController.setLocked(locked);
        }
        enableOrientationSensor(activity);
    }

    /**
     * Landscape fills the height; with the add popup the row is square to the short side;
     * otherwise it is the short side times the video ratio, for example 1080 x 0.5625 = 607 px.
     */
    private void updateVideoHeight() {
        float scale = screenPadding[0] * 1.0f / screenPadding[1];
        ViewGroup.LayoutParams params = controlRowLayout.getLayoutParams();
        if (isLandscape) {
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else if (isAddPopupShown()) {
            params.height = controlBarLocation[1];
        } else {
            params.height = (int) (controlBarLocation[1] * Math.min(scale, 1.0f / scale));
        }
        controlRowLayout.setLayoutParams(params);
    }

    /**
     * Landscape starts 25 dp down (75 px at density 3) and fills the height; portrait starts 73 dp
     * down and takes the same height rule as updateVideoHeight.
     */
    private void updateVideoLayout() {
        float scale = screenPadding[0] * 1.0f / screenPadding[1];
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) bottomBarLayout.getLayoutParams();
        if (isLandscape) {
            params.topMargin = (int) (25 * displayMetrics.density);
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            params.topMargin = (int) (73 * displayMetrics.density);
            if (isAddPopupShown()) {
                params.height = controlBarLocation[1];
            } else {
                params.height = (int) (controlBarLocation[1] * Math.min(scale, 1.0f / scale));
            }
        }
        bottomBarLayout.setLayoutParams(params);
    }

    /**
     * Same height rule without the popup case: full height in landscape, video height in portrait.
     */
    private void updateBottomBarLayout() {
        float scale = screenPadding[0] * 1.0f / screenPadding[1];
        ViewGroup.LayoutParams params = bottomBar.getLayoutParams();
        if (isLandscape) {
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            params.height = (int) (controlBarLocation[1] * Math.min(scale, 1.0f / scale));
        }
        bottomBar.setLayoutParams(params);
    }

    private void updateBannerMargins() {
        // Uses the same config checks as setupExpiredBanner with useTimelineBanner off, which is
        // when bannerView holds the expired-ads view; it acts only while that banner is visible.
        if (AppConfig.bannerEnabled && AppConfig.adsEnabled && cameraInfo.hasBanner() && !AppConfig.hideBanner && !AppConfig.useTimelineBanner && bannerView.getVisibility() == View.VISIBLE) {
            if (isLandscape) {
                RelativeLayout.LayoutParams bannerParams = (RelativeLayout.LayoutParams) bannerView.getLayoutParams();
                // In landscape both the banner's top margin and its parent's bottom padding become
                // 30 dp (90 px at density 3); any other padding of the parent is reset to 0.
                bannerParams.topMargin = (int) (DeviceUtils.getDensity((Context) activity) * 30f);
                bannerView.setLayoutParams(bannerParams);
                RelativeLayout parent = (RelativeLayout) bannerView.getParent();
                if (parent != null) {
                    parent.setPadding(0, 0, 0, (int) (DeviceUtils.getDensity((Context) activity) * 30f));
                }
            } else {
                RelativeLayout.LayoutParams bannerParams = (RelativeLayout.LayoutParams) bannerView.getLayoutParams();
                bannerParams.topMargin = (int) (100f * DeviceUtils.getDensity((Context) activity));
                bannerParams.bottomMargin = 0;
                bannerView.setLayoutParams(bannerParams);
            }
        }
    }

    /**
     * Decides whether a touch is consumed by the two popups. A touch outside the thumbnail records
     * whether the thumbnail was up, cancels what-code 26 and posts 25. A touch outside the zoom
     * popup is consumed only if that popup was visible, and the popup is then hidden. A touch
     * inside the zoom popup is consumed when the thumbnail was up.
     */
    boolean handleTouchEvent(MotionEvent ev) {
        boolean handled = true;
        boolean topOverlayShown;
        if (!isTouchInTopOverlay(ev.getX(), ev.getY())) {
            topOverlayShown = emptyView.getVisibility() == View.VISIBLE;
            if (uiHandler.hasMessages(26)) {
                uiHandler.removeMessages(26);
            }
            uiHandler.sendEmptyMessage(25);
        } else {
            topOverlayShown = false;
        }
        // Traces: a touch outside both with only the thumbnail up gives false; outside both with
        // the zoom popup up hides it and gives true; inside the zoom popup with the thumbnail up
        // gives true.
        if (!isTouchInBottomOverlay(ev.getX(), ev.getY())) {
            // consume the touch only when it hides the bottom overlay
            if (bottomOverlay.getVisibility() != View.VISIBLE) {
                handled = false;
            }
            if (bottomOverlay.getVisibility() == View.VISIBLE) {
                bottomOverlay.setVisibility(View.GONE);
            }
        } else {
            handled = topOverlayShown;
        }
        return handled;
    }

    /**
     * A touch-up that moved less than 100 counts as a tap on the video. In landscape with
     * auto-hide, a tap hides shown controls at once and shows hidden ones. Otherwise, while the
     * bottom bar flag is set and the player is recording, the bottom bar is shown and what-code 4
     * is queued 6 s later.
     */
    void handleTouchUp(float x, float y, int delta, View view, int action, int pointId) {
        if (isTouchInSurface(x, y, view, action, pointId) && delta < 100) {
            if (autoHide && isLandscape) {
                if (bannerShown) {
                    hideControlsDelayed(0);
                } else {
                    showControls2();
                }
            } else if (bottomBarVisible) {
                VideoPlayer player = getStreamStatus();
                boolean recording = player != null && player.isRecording();
                if (recording) {
                    bottomBar.setVisibility(View.VISIBLE);
                    uiHandler.removeMessages(4);
                    uiHandler.sendEmptyMessageDelayed(4, 6000L);
                }
            }
        }
    }

    /**
     * Same tap rule as handleTouchUp, but only the landscape auto-hide toggle applies.
     */
    void handleSwipeEnd(float x, float y, int delta, View view, int action, int pointId) {
        if (isTouchInSurface(x, y, view, action, pointId) && delta < 100 && autoHide && isLandscape) {
            if (bannerShown) {
                hideControlsDelayed(0);
            } else {
                showControls2();
            }
        }
    }

    /**
     * Hit test for the thumbnail popup with strict bounds; a hidden or missing popup never hits.
     */
    private boolean isTouchInTopOverlay(float x, float y) {
        boolean hit = false;
        if (emptyView != null && emptyView.getVisibility() == View.VISIBLE) {
            int[] location = new int[2];
            emptyView.getLocationOnScreen(location);
            float left = location[0];
            float top = location[1];
            float width = emptyView.getWidth();
            float height = emptyView.getHeight();
            if (y > top && y < top + height && x > left && x < left + width) {
                hit = true;
            }
        }
        return hit;
    }

    /**
     * Same strict hit test for the zoom popup.
     */
    private boolean isTouchInBottomOverlay(float x, float y) {
        boolean hit = false;
        if (bottomOverlay != null && bottomOverlay.getVisibility() == View.VISIBLE) {
            int[] location = new int[2];
            bottomOverlay.getLocationOnScreen(location);
            float left = location[0];
            float top = location[1];
            float width = bottomOverlay.getWidth();
            float height = bottomOverlay.getHeight();
            if (y > top && y < top + height && x > left && x < left + width) {
                hit = true;
            }
        }
        return hit;
    }

    /**
     * The connecting text is shown through the session's onPlayFailed before ContactLoader starts
     * in the background.
     */
    final void loadEmergencyContacts() {
        if (callbacks != null) {
            callbacks.onPlayFailed(null, activity.getString(R.string.connecting_message));
        }
        new ContactLoader(this).execute(new Void[0]);
    }

    void showEmergencyContacts(List<ContactInfo> contacts) {
        // The list must not be null. An empty list opens a prompt whose OK goes to
        // OpenEmergencyContactListener; otherwise the contacts dialog is shown.
        if (contacts.size() > 0) {
            EmergencyCallDialog dialog = new EmergencyCallDialog(activity, R.style.EmergencyCallDialog, contacts);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        } else {
            // no contact yet: offer to set one
            alertDialog = DialogBuilder.newBuilder(activity).setTitle(R.string.info_title)
                    .setMessage(activity.getString(R.string.set_contact_warning))
                    .setNegativeButton(activity.getString(R.string.btn_cancel), new DialogDismissListener(this))
                    .setPositiveButton(activity.getString(R.string.btn_ok), new OpenEmergencyContactListener(this)).create();
            alertDialog.show();
        }
    }

    private boolean isStreaming() {
        // Without a session the player is never ready, so magic zoom stays off.
        return callbacks != null ? callbacks.isPlayerReady() : false;
    }

    final boolean isSpeakerOn() {
        // Returns the session's isPaused, and true without a session.
        return callbacks != null ? callbacks.isPaused() : true;
    }

    final boolean isRecordingActive() {
        // Returns the session's isShowingClip, and true without a session.
        return callbacks != null ? callbacks.isShowingClip() : true;
    }

    final boolean isMicOn() {
        // Returns the session's isRecordingDevice, and false without a session; the timeline
        // loaders skip loading while this is true unless local storage timelines are supported.
        return callbacks != null ? callbacks.isRecordingDevice() : false;
    }

    final long getCurrentTime() {
        // Returns -1 without a session; seekToTime ignores such values.
        return callbacks != null ? callbacks.getPlaybackPosition() : -1L;
    }

    /**
     * The waiting text is shown through the session's onPlayFailed; without a session nothing is
     * shown. stopStream clears it through refreshLayout.
     */
    void showLoading(String title, String message) {
        if (callbacks != null) {
            callbacks.onPlayFailed(title, message);
        }
    }

    private DeviceInfo getDeviceInfo() {
        return callbacks != null ? callbacks.getDeviceInfo() : null;
    }

    final VideoPlayer getStreamStatus() {
        return callbacks != null ? callbacks.getPlayer() : null;
    }

    private DeviceStreamSession getStreamSession() {
        return callbacks != null ? callbacks.getStreamSession() : null;
    }

    void showZoomLevel(float zoom) {
        // Cancels a pending hide (what-code 36) so the new value is not removed early. The text
        // has one decimal in the default locale, so 1.25f gives "1.3x", or "1,3x" where the comma
        // is the decimal sign.
        uiHandler.removeMessages(36);
        Message message = new Message();
        message.what = 35;
        message.obj = String.format("%.1f", Float.valueOf(zoom)) + "x";
        uiHandler.sendMessage(message);
    }

    void hideZoomLevelDelayed(int delayMs) {
        // Earlier hides are not removed, so several can be queued at once.
        uiHandler.sendEmptyMessageDelayed(36, delayMs);
    }

    void updateSettingsOverlay() {
        // deviceController must be set here. A showing panel hides the overlay; otherwise the
        // switch is reset to off and the overlay is shown unless the camera is shared.
        if (deviceController.isShowing()) {
            hideSettingsOverlay();
        } else {
            settingsSwitch.setChecked(false, false);
            if (cameraInfo.isSharedCamera()) {
                settingsOverlay.setVisibility(View.GONE);
            } else {
                settingsOverlay.setVisibility(View.VISIBLE);
            }
        }
    }

    void hideSettingsOverlay() {
        settingsOverlay.setVisibility(View.GONE);
    }

    void resizeSettingsOverlay(ViewGroup.MarginLayoutParams params) {
        // Tablets only: the overlay takes the given width and height so it covers the same area.
        if (settingsOverlay != null && DeviceUtils.isTablet(activity)) {
            ViewGroup.MarginLayoutParams overlayParams = (ViewGroup.MarginLayoutParams) settingsOverlay.getLayoutParams();
            overlayParams.width = params.width;
            overlayParams.height = params.height;
            settingsOverlay.setLayoutParams(overlayParams);
        }
    }

    boolean isManagerMode() {
        return timeline.isManagerMode();
    }

    final void enterManagerMode() {
        IPCamApplication.getInstance().logEvent("Timeline_manager_enter");
        // The selection starts 100 ms after the timeline centre. Pending what-code 3 (the delayed
        // hide) is removed so the manager controls stay up.
        timeline.setManagerMode(true);
        timeline.setSelectedStartTime(timeline.getCenterTime() + 100L);
        titleText.setText(R.string.recorded_video_manager);
        statusText.setVisibility(View.INVISIBLE);
        titleActionGroup.setVisibility(View.INVISIBLE);
        playbackButton.setVisibility(View.GONE);
        menuButton.setVisibility(View.GONE);
        rootView.findViewById(R.id.player1bar_ll_manager_actions).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.player1bar_ib_setting).setVisibility(View.GONE);
        rootView.findViewById(R.id.player1bar_bottombtns).setVisibility(View.GONE);
        currentTimeText.setTextColor(activity.getResources().getColor(R.color.clr_black));
        rootView.findViewById(R.id.player1_ll_current_time)
                .setBackgroundColor(activity.getResources().getColor(R.color.clr_camera_setting_item_normal));
        uiHandler.removeMessages(3);
        updateManagerLayout();
        // Marks playback as stopped and shows the timeline selector window.
        onManagerModeEntered();
    }

    /**
     * Restores the normal player bar. PrivarexAli never gets the playback or bottom buttons back.
     * The settings button stays hidden on PrivarexAli without a speaker, and the bottom buttons
     * return only in portrait.
     */
    void leaveManagerMode() {
        IPCamApplication.getInstance().logEvent("Timeline_manager_leave");
        timeline.setManagerMode(false);
        titleText.setText(cameraInfo.getName());
        statusText.setVisibility(View.VISIBLE);
        titleActionGroup.setVisibility(View.VISIBLE);
        if (AppConfig.productType != ProductType.PrivarexAli) {
            playbackButton.setVisibility(View.VISIBLE);
        }
        menuButton.setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.player1bar_ll_manager_actions).setVisibility(View.GONE);
        if (AppConfig.productType == ProductType.PrivarexAli && !hasSpeaker) {
            rootView.findViewById(R.id.player1bar_ib_setting).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.player1bar_ib_setting).setVisibility(View.VISIBLE);
        }
        rootView.findViewById(R.id.player1bar_ll_manager_bottom).setVisibility(View.GONE);
        if (!isLandscape && AppConfig.productType != ProductType.PrivarexAli) {
            rootView.findViewById(R.id.player1bar_bottombtns).setVisibility(View.VISIBLE);
        }
        currentTimeText.setTextColor(activity.getResources().getColor(R.color.clr_white));
        rootView.findViewById(R.id.player1_ll_current_time)
                .setBackgroundColor(activity.getResources().getColor(R.color.clr_grey_19));
        // The controls hide again 6 s after leaving, through what-code 3.
        uiHandler.sendEmptyMessageDelayed(3, 6000L);
        // Rotation following comes back on leaving manager mode.
        audioController.enable();
        showTimelineSelector(false);
        onManagerModeLeft();
    }

    /**
     * Places the range start and end labels. Nothing happens outside manager mode. On landscape
     * phones they sit either side of the play button; elsewhere they sit in the bottom row.
     * Padding is moved between the sides only when the target side is still 0: a start label with
     * padding (16, 0, 0, 0) becomes (0, 0, 16, 0) in landscape.
     */
    private void updateManagerLayout() {
        if (timeline.isManagerMode()) {
            if (isLandscape && !DeviceUtils.isTablet(activity)) {
                rootView.findViewById(R.id.player1bar_rl_manager_actions_land).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.player1bar_ll_manager_bottom).setVisibility(View.GONE);
                View startTime = rootView.findViewById(R.id.player1bar_tv_manager_start_time);
                RelativeLayout.LayoutParams startParams = (RelativeLayout.LayoutParams) startTime.getLayoutParams();
                startParams.addRule(RelativeLayout.LEFT_OF, R.id.player1bar_iv_manager_play);
                startTime.setLayoutParams(startParams);
                if (startTime.getPaddingRight() == 0) {
                    startTime.setPadding(0, startTime.getPaddingTop(), startTime.getPaddingLeft(), startTime.getPaddingBottom());
                }
                View endTime = rootView.findViewById(R.id.player1bar_tv_manager_end_time);
                RelativeLayout.LayoutParams endParams = (RelativeLayout.LayoutParams) endTime.getLayoutParams();
                endParams.addRule(RelativeLayout.RIGHT_OF, R.id.player1bar_iv_manager_play);
                endParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
                endTime.setLayoutParams(endParams);
                if (endTime.getPaddingLeft() == 0) {
                    endTime.setPadding(endTime.getPaddingRight(), endTime.getPaddingTop(), 0, endTime.getPaddingBottom());
                }
            } else {
                rootView.findViewById(R.id.player1bar_rl_manager_actions_land).setVisibility(View.GONE);
                rootView.findViewById(R.id.player1bar_ll_manager_bottom).setVisibility(View.VISIBLE);
                View startTime = rootView.findViewById(R.id.player1bar_tv_manager_start_time);
                RelativeLayout.LayoutParams startParams = (RelativeLayout.LayoutParams) startTime.getLayoutParams();
                startParams.addRule(RelativeLayout.LEFT_OF, -1);
                startTime.setLayoutParams(startParams);
                if (startTime.getPaddingLeft() == 0) {
                    startTime.setPadding(startTime.getPaddingRight(), startTime.getPaddingTop(), 0, startTime.getPaddingBottom());
                }
                View endTime = rootView.findViewById(R.id.player1bar_tv_manager_end_time);
                RelativeLayout.LayoutParams endParams = (RelativeLayout.LayoutParams) endTime.getLayoutParams();
                endParams.addRule(RelativeLayout.RIGHT_OF, -1);
                // The one-argument addRule sets the rule to RelativeLayout.TRUE.
                endParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                endTime.setLayoutParams(endParams);
                if (endTime.getPaddingRight() == 0) {
                    endTime.setPadding(0, endTime.getPaddingTop(), endTime.getPaddingLeft(), endTime.getPaddingBottom());
                }
            }
        }
    }

    /**
     * The window is built once, from the timeline's screen position at that moment; later calls
     * only show or hide it, so it keeps its first position.
     */
    final void showTimelineSelector(boolean show) {
        if (timelineSelector == null) {
            timelineSelector = LayoutInflater.from(activity).inflate(R.layout.timeline_selector, null);
            timelineSelector.findViewById(R.id.selector_ll_from).setOnClickListener(new SetStartTimeClickListener(this));
            timelineSelector.findViewById(R.id.selector_tv_to).setOnClickListener(new SetEndTimeClickListener(this));
            int[] location = new int[2];
            timeline.getLocationOnScreen(location);
            windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            // place the selector just above the timeline
            params.y = DeviceUtils.getScreenHeight(activity) - location[1]
                    + (int) (2.0F * DeviceUtils.getDensity((Context) activity));
            windowManager.addView(timelineSelector, params);
        }
        timelineSelector.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    void setupExpiredBanner() {
        // bannerView is assigned only when all four banner conditions hold; otherwise nothing
        // changes. initPlayerBar calls this after timeline is set.
        if (AppConfig.bannerEnabled && AppConfig.adsEnabled && cameraInfo.hasBanner() && !AppConfig.hideBanner) {
            if (AppConfig.useTimelineBanner) {
                bannerView = findBarView(R.id.player1bar_bottom_rl_timeline_banner);
            } else {
                bannerView = rootView.findViewById(R.id.player1bar_expired_ads);
            }
            View timelineArea = rootView.findViewById(R.id.player1bar_bottom_ll_timeline_area);
            // In banner mode the banner takes the timeline's place; a timeline not yet set stops
            // the method before any view changes.
            if (cameraInfo.isBannerMode()) {
                if (timeline == null) {
                    return;
                }
                timelineArea.setVisibility(View.GONE);
                if (bannerView != null) {
                    bannerView.setOnClickListener(new ClosePanelClickListener(this));
                }
                bannerView.setVisibility(View.VISIBLE);
            } else {
                // Otherwise the banner is hidden, the timeline and menu come back, and playback
                // returns for cameras with recordings on products other than the suite one.
                bannerView.setVisibility(View.GONE);
                if (AppConfig.productType == ProductType.PrivarexAli && !hasSpeaker) {
                    timelineArea.setVisibility(View.GONE);
                } else {
                    timelineArea.setVisibility(View.VISIBLE);
                }
                menuButton.setVisibility(View.VISIBLE);
                if (!shouldHidePlayback() && AppConfig.productType != ProductType.PrivarexAli) {
                    playbackButton.setVisibility(View.VISIBLE);
                }
                timeline.redraw();
                applyLayout();
            }
            // HemuPro and landscape hide the banner even after the branches above showed it.
            if (AppConfig.productType == ProductType.HemuPro || isLandscape) {
                bannerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The same command and arguments go through one of two transports, chosen by usePurchaseService.
     * The loading indicator is shown first, and each transport reports back through its own
     * callback.
     */
    final void sendDeviceCommand() {
        showLoading(null, activity.getString(R.string.connecting_message));
        if (AppConfig.usePurchaseService) {
            // Both transports send command 1815 with -1 and 1; the results go to
            // DeviceSwitchCallback or XmppResultCallback.
            PurchaseManager.sendCommand(cameraInfo.getSrcId(), 1815, -1, Integer.valueOf(1), new DeviceSwitchCallback(this));
        } else {
            XmppClient.send(cameraInfo.getSrcId(), new XmppRequest(1815, -1, Integer.valueOf(1)), new XmppResultCallback(this));
        }
    }

    // ---- members from MediaPlayerController.6 ----
    private View.OnClickListener clickListener = new SensorTypeClickListener(this);
    ImageButton shopButton;
    View scheduleTimeView;

    public boolean isPlayerPlaying() {
        return playerController != null && playerController.isPlaying();
    }

    public void stopPlayer() {
        if (playerController != null && playerController.isPlaying()) {
            playerController.stop();
        }
    }
    private TextView courseText;
    private View dividerTop;
    private View dividerBottom;
    private ImageButton favoritesButton;
    ImageView faceIcon;

    /**
     * Sends the camera on/off command, warning first when the camera has a saved schedule. With
     * neither schedule feature enabled the command is sent at once. Otherwise a previous warning
     * is dismissed and the saved schedule is read from the key made of the camera id plus
     * "com.privarex.ipc.ScheduleListString". The parameter only reaches ToggleConfirmListener, the
     * Cancel action. Nothing happens while settingsSwitch is null.
     */
    final void updateScheduleSwitch(boolean z) {
        if (settingsSwitch != null) {
            if (!AppConfig.scheduleSwitchEnabled && !AppConfig.supportAutoTurnSchedule) {
                sendDeviceCommand();
            } else {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }

                String scheduleList = PreferenceStore.getInstance(activity, "GeneralInfo").getString(cameraInfo.getSrcId() +
                  "com.privarex.ipc.ScheduleListString", "");

                // A saved schedule exists: warn before switching the camera by hand
                if (!TextUtils.isEmpty(scheduleList)) {
                    progressDialog = DialogBuilder.newBuilder(activity).create();
                    progressDialog.setTitle(activity.getString(R.string.heads_up));
                    progressDialog.setMessage(activity.getString(R.string.setting_schedule_auto_turn_on_off_turn_off_camera_by_manual));
                    progressDialog.setButton(AlertDialog.BUTTON_POSITIVE, activity.getString(R.string.setting_face_got_it), new GotItClickListener(this));
                    progressDialog.setButton(AlertDialog.BUTTON_NEGATIVE, activity.getString(R.string.cancel), new ToggleConfirmListener(this, z));
                    progressDialog.show();
                } else {
                    sendDeviceCommand();
                }
            }
        }
    }

    final void showUpgradeFailedDialog() {
        // The dialog cannot be cancelled; each button gets the dialog so its listener can close
        // it, and only the Privarex product keeps the get-help button and its divider.
        View inflate = ((LayoutInflater) this.activity.getSystemService("layout_inflater")).inflate(R.layout.mandatory_upgrade_failed_dialog_view, null);
        if (inflate != null && this.cameraInfo != null) {
            android.app.AlertDialog create = DialogBuilder.newBuilder(this.activity).setTitle(this.activity.getString(R.string.camera_setting_motionregion_more_tile)).setView(inflate).create();
            create.setCancelable(false);
            create.show();
            if (ProductType.Privarex == AppConfig.productType) {
                Button button = (Button) inflate.findViewById(R.id.mandatory_upgrade_failed_btn_gethelp);
                button.setOnClickListener(new NewIssueClickListener(this, create));
            } else {
                inflate.findViewById(R.id.mandatory_upgrade_failed_btn_gethelp).setVisibility(View.GONE);
                inflate.findViewById(R.id.mandatory_upgrade_v_divider).setVisibility(View.GONE);
            }
            ((Button) inflate.findViewById(R.id.mandatory_upgrade_failed_btn_try_again)).setOnClickListener(new ConfirmClickListener(this, create));
            ((Button) inflate.findViewById(R.id.mandatory_upgrade_failed_btn_later)).setOnClickListener(new LaterClickListener(this, create));
        }
    }

    public void handlePermissionResult(int i, String[] strArr, int[] iArr) {
        // Request code 3 with all permissions granted starts audio talk, except on the ChinaMobile
        // product; other granted codes do nothing, and any denial goes to
        // PermissionUtils.handleDenied.
        if (PermissionUtils.isAllGranted(iArr)) {
            switch (i) {
                case 3:
                    if (ProductType.ChinaMobile != AppConfig.productType) {
                        IPCamApplication.getInstance().logEvent("1_Video_AudioTalk");
                        updateAudioTalk();
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
        PermissionUtils.handleDenied(this.activity, strArr, i);
    }

    /**
     * Runs on the main thread (ThreadMode.MAIN), so it may touch views; it receives events because
     * the constructor registered this object. Type 1 redraws the face button for new faces.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BusEvent busEvent) {
        switch (busEvent.getType()) {
            case 1:
                if (this.faceButton != null) {
                    this.faceButton.setImageResource(FaceManager.getInstance().hasNewFaces() ? R.drawable.btn_player_fr_new : R.drawable.btn_player_fr);
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Shows the time and the schedule entry running at that moment. Calendar field 7 is
     * DAY_OF_WEEK, where Sunday is 1: Sunday maps to schedule day 6 and Monday (2) to day 0, so
     * Wednesday (4) gives day 2.
     */
    void updateTimeDisplay2(long timeMillis) {
        this.timeText.setVisibility(View.GONE);
        this.scheduleTimeView.setVisibility(View.VISIBLE);
        this.titleText.setText(new SimpleDateFormat("HH:mm:ss").format(new Date(timeMillis)));

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        String format = simpleDateFormat.format(new Date(timeMillis));
        Logger.log("MediaPlayerController", "current_time is " + format);

        Date date = new Date(timeMillis);
        Calendar instance = Calendar.getInstance();
        instance.setTime(date);
        String str = "";
        int i = instance.get(7);
        ArrayList entries;
        if (i == 1) {
            Logger.log("MediaPlayerController", "周日");
            entries = ScheduleManager.getInstance().getDaySchedule(6);
        } else {
            Logger.log("MediaPlayerController", "周：" + (i - 1));
            entries = ScheduleManager.getInstance().getDaySchedule(i - 2);
        }
        String str2 = "";
        // Show the first schedule entry whose time span covers the current time
        for (int i2 = 0; i2 < entries.size(); i2++) {
            String startTime = ((ScheduleEntry) entries.get(i2)).getStartTime();
            String endTime = ((ScheduleEntry) entries.get(i2)).getEndTime();
            SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("HH:mm");
            try {
                if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
                    long time = simpleDateFormat2.parse(format).getTime();
                    long time2 = simpleDateFormat2.parse(startTime).getTime();
                    long time3 = simpleDateFormat2.parse(endTime).getTime();
                    Logger.log("MediaPlayerController", "curTime is " + time);
                    Logger.log("MediaPlayerController", "startTime is " + time2);
                    Logger.log("MediaPlayerController", "endTime is " + time3);
                    if (time >= time2 && time <= time3) {
                        // Names of up to four characters are kept; longer ones become their first
                        // three plus "...", so "Mathematics" shows as "Mat..." followed by " (" +
                        // time range + ")".
                        if (((ScheduleEntry) entries.get(i2)).getCourseName().length() <= 4) {
                            str = ((ScheduleEntry) entries.get(i2)).getCourseName();
                        } else {
                            str = ((ScheduleEntry) entries.get(i2)).getCourseName().substring(0, 3) + "...";
                        }
                        str2 = str + " (" + ((ScheduleEntry) entries.get(i2)).getTimeRange() + ")";
                        str = str2;
                        break;
                    }
                }
            } catch (ParseException e) {
                dateText.setText("");
                Logger.log("MediaPlayerController", "格式不正确");
                str = str2;
            }
            str = str2;
        }
        dateText.setText(str);
    }

    /**
     * Shifts the title right by the number of visible event icons. Density is cut to an int first,
     * so 2.75 counts as 2. No icon gives 10 dp. One or two icons give 8 dp times (count + 1) plus
     * count icon widths. Three give 5 dp times 4 plus three widths. Example: density 3, 60 px
     * icons, two visible gives 72 + 120 = 192 px.
     */
    final void updateTimeOffset() {
        int i = 0;
        if (faceEvent.getVisibility() == View.VISIBLE) {
            i = 1;
        }
        if (alarmIcon.getVisibility() == View.VISIBLE) {
            i++;
        }
        if (faceIcon.getVisibility() == View.VISIBLE) {
            i++;
        }
        int intrinsicWidth = this.activity.getResources().getDrawable(R.drawable.ico_motion).getIntrinsicWidth();
        Logger.log("MediaPlayerController", "motion width is " + intrinsicWidth);
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) this.titleText.getLayoutParams();
        if (i == 0) {
            marginLayoutParams.leftMargin = ((int) DeviceUtils.getDensity((Context) this.activity)) * 10;
        } else if (i < 3) {
            marginLayoutParams.leftMargin = (((int) DeviceUtils.getDensity((Context) this.activity)) * 8 * (i + 1)) + (i * intrinsicWidth);
        } else {
            marginLayoutParams.leftMargin = (((int) DeviceUtils.getDensity((Context) this.activity)) * 5 * (i + 1)) + (i * intrinsicWidth);
        }
        this.titleText.setLayoutParams(marginLayoutParams);
    }

    final void showAddDevicePopup() {
        // A new dialog is built on every call and replaces the reference; gravity 48 is
        // Gravity.TOP and y equals the toolbar's height, so the popup opens right under the
        // toolbar.
        this.addDeviceDialog = new android.app.AlertDialog.Builder(this.activity, R.style.PopupDialog).create();
        this.addDeviceDialog.setCanceledOnTouchOutside(true);
        this.addDeviceDialog.show();
        Window window = this.addDeviceDialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        window.setGravity(48);
        attributes.y = this.rootLayout.getHeight();
        window.setAttributes(attributes);
        View inflate = LayoutInflater.from(this.activity).inflate(R.layout.layout_add_device_dialog, null);
        bindSensorButtons(inflate);
        // The content spans the display's full width and wraps its height.
        this.addDeviceDialog.setContentView(inflate, new RelativeLayout.LayoutParams(this.activity.getWindowManager().getDefaultDisplay().getWidth(), -2));
    }

    public boolean isAddDevicePopupShowing() {
        return this.addDeviceDialog != null ? this.addDeviceDialog.isShowing() : false;
    }

    public void dismissAddDevicePopup() {
        if (this.addDeviceDialog != null) {
            this.addDeviceDialog.dismiss();
        }
    }

    private void bindSensorButtons(View view) {
        view.findViewById(R.id.dialog_tv_add_immersion_sensor).setOnClickListener(this.clickListener);
        view.findViewById(R.id.dialog_tv_add_humiture_sensor).setOnClickListener(this.clickListener);
        view.findViewById(R.id.dialog_tv_add_body_sensor).setOnClickListener(this.clickListener);
        view.findViewById(R.id.dialog_tv_add_guard_sensor).setOnClickListener(this.clickListener);
        view.findViewById(R.id.dialog_tv_add_lock_sensor).setOnClickListener(this.clickListener);
    }

    void openAddSensorActivity(String str) {
        try {
            // The activity class is found by name, so a build without it only prints the
            // exception. The MAC id is the camera id from its seventh character on ("abcdef123"
            // gives "123"); the id must be at least six characters long.
            Intent intent = new Intent(this.activity, Class.forName("com.privarex.ipc.iot.AddSensorActivity"));
            intent.putExtra("com.privarex.ipc.sensorType", str);
            intent.putExtra("com.privarex.ipc.macid", this.cameraInfo.getSrcId().substring(6));
            this.activity.startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    void setCallback(PlayerViewListener playerViewListener) {
        this.callback = playerViewListener;
    }

    int getDisplayMode() {
        return this.displayMode;
    }

    void setSlotCount(int i) {
        this.displayMode = i;
    }

    boolean isAddPopupShown() {
        return this.addPopupShown;
    }

    View getTopButton() {
        return this.shopButton;
    }

    View getAvatarView() {
        return this.avatarView;
    }

    void refreshRevolveButton() {
        // Only with the add popup; callback must have been set through setCallback, since it is
        // told the new cruise state.
        if (isAddPopupShown()) {
            if (this.cruiseHighlighted) {
                this.cruiseButton.setBackgroundResource(R.drawable.add_revolve_p);
            } else {
                this.cruiseButton.setBackgroundResource(R.drawable.add_revolve_n);
            }
            this.callback.onCruiseChanged(this.cruiseHighlighted);
        }
    }

    final void showDeleteSharedDialog() {
        // A dialog still showing is dismissed first, so at most one delete prompt is open.
        if (this.deleteDialog != null && this.deleteDialog.isShowing()) {
            this.deleteDialog.dismiss();
            this.deleteDialog = null;
        }
        this.deleteDialog = DialogBuilder.newBuilder(this.activity).setTitle(this.activity.getResources().getString(R.string.careful)).setMessage(this.activity.getResources().getString(R.string.msg_confirm_to_delete_shared_camera)).setPositiveButton(this.activity.getResources().getString(R.string.btn_continue), new ConfirmBindListener(this)).setNegativeButton(this.activity.getResources().getString(R.string.btn_cancel), new DialogDismissListener(this)).create();
        this.deleteDialog.show();
    }

    final void unbindCameraAsync() {
        // Shows the progress dialog, then ShareTask runs in the background with the camera's id
        // and name.
        DeviceUtils.showProgressDialog(this.activity);
        new ShareTask(this, this.cameraInfo.getSrcId(), this.cameraInfo.getName()).execute(new Void[0]);
    }

    boolean isSharedOrDemoCamera() {
        // Share type 1 or one fixed demo camera id counts; showFisheyeModes hides the round and
        // split modes for these.
        return 1 == this.cameraInfo.getShareType() || "xxxxS_e0b94d8ed8ad".equals(this.cameraInfo.getSrcId());
    }

    // ---- members from MediaViewController ----
    LinearLayout layoutForControlbar;
    LinearLayout layoutForControlbar2;
    BannerView banner;
    private View secondaryView;
    private ImageButton downloadAllButton;
    ImageButton fisheyeButton;
    View videoEmptiyView;
    private LinearLayout layoutForFullscreen;
    ToggleButton refreshCtrl;
    private ToggleButton speakerCtrl;
    ToggleButton micCtrl;
    boolean useRecordedVideosWithMode = true;
    /**
     * Fisheye mode number; showFisheyeModes marks round when it is 7, rectangle when 1 (or 7 for
     * ceiling-mounted, shared and demo cameras) and split when 8.
     */
    int fisheyeMode = 7;
    private GestureCallback cameraSettingGestureCallback;
    private boolean stopped;

    final void showDeleteDialog() {
        AlertDialog create = DialogBuilder.newBuilder(activity).setTitle(activity.getString(R.string.recorded_video_manager_delete_forever)).setMessage(R.string.recorded_video_manager_delete_tips).setNegativeButton(activity.getString(R.string.btn_cancel), new DismissDialogListener(this)).setPositiveButton(activity.getString(R.string.face_registration_delete), new ConfirmDialogListener(this)).create();
        create.setCancelable(true);
        create.setCanceledOnTouchOutside(true);
        create.show();
    }

    /**
     * Runs TimeLineSectionDeleteTask on the selected range, only when start lies strictly before
     * end; the result goes to DeleteResultCallback.
     */
    final void downloadSelectedRange() {
        long startTime = this.timeline.getSelectedStartTime();
        long endTime = this.timeline.getSelectedEndTime();
        if (startTime < endTime) {
            showLoading(null, this.activity.getString(R.string.connecting_message));
            new TimeLineSectionDeleteTask(this.cameraInfo, startTime, endTime, new DeleteResultCallback(this)).execute(new Void[0]);
        }
    }

    void queryRecordAt(long time, boolean profile) {
        // The profile flag is only passed through to ShareResultCallback with the file info.
        new GetCloudFileInfoTask(this.cameraInfo, time, new ShareResultCallback(this, profile)).execute(new Void[0]);
    }

    void downloadVideo(RecordVideoInfo info) {
        // Without the download folder only a toast is shown; a null record does nothing.
        if (!DownloadService.getDownloadDir().exists()) {
            DeviceUtils.showToast(this.activity, this.activity.getString(R.string.no_sdcard_img));
        } else if (info != null) {
            String videoURL = RecordUrlBuilder.buildUrl(CloudAccountManager.getToken(), info, true);
            String thumbURL = RecordUrlBuilder.buildUrl(CloudAccountManager.getToken(), info, false);

            String videoName = info.getTitle();
            // A record without its own source falls back to this camera's id; type 100 is sent as
            // download type 1 and every other type as 0.
            String src = TextUtils.isEmpty(info.getSrc()) ? this.cameraInfo.getSrcId() : info.getSrc();
            int type;
            if (info.getType() == 100) {
                type = 1;
            } else {
                type = 0;
            }

            Logger.log("MediaPlayerController", String.format("download start, file=[%s], thumb=[%s], name=[%s], type=[%s]", videoURL, thumbURL, videoName, Integer.valueOf(type)));
            DownloadService.startDownload(this.activity,
                    type,
                    videoName,
                    videoURL,
                    thumbURL,
                    src, info.getFileSize());
        }
    }

    private void openEventEditor(long fromTimeInMillis) {
        Intent intent = new Intent(this.activity, EventSaveEditActivity.class);
        Bundle bundle = new Bundle();
        TimeRangeInfo eventInfo = timeline.findEvent(cameraInfo.getSrcId(), fromTimeInMillis);
        if (eventInfo != null) {
            bundle.putSerializable("com.privarex.ipc.eventinfo", eventInfo);
            bundle.putString("com.privarex.ipc.timezone", cameraInfo.getTimeZone());
            bundle.putString("com.privarex.ipc.src", cameraInfo.getSrcId());
            bundle.putString("com.privarex.ipc.downloadserver", eventInfo.getDownloadServer());
            intent.putExtras(bundle);
            this.activity.startActivity(intent);
            return;
        }
        DeviceUtils.showToast(activity, R.string.setting_failed);
    }

    void showErrorDialog(String errorMsg) {
        AlertDialog create = DialogBuilder.newBuilder(this.activity).setTitle(activity.getString(R.string.uh_oh)).setMessage(errorMsg).setPositiveButton(activity.getString(R.string.btn_ok), new DismissDialogListener(this)).create();
        create.setCancelable(true);
        create.setCanceledOnTouchOutside(true);
        create.show();
    }


    private void showEventDialog(long c) {
        TimeRangeInfo eventInfo = timeline.findEvent(cameraInfo.getSrcId(), c);
        if (eventInfo != null) {
            if (this.cameraSettings == null) {
                this.cameraSettings = new CameraSettings(this.activity, new TabletUtils(this.activity, cameraInfo), eventInfo.getDownloadServer());
            }
            this.cameraSettings.show(eventInfo);
            return;
        }
        DeviceUtils.showToast(activity, R.string.setting_failed);
    }

    final void openServiceActivity() {

        try {

            // The activity is looked up by name; when the build lacks it, only a log line is
            // written.
            Intent myServiceActivity = new Intent(activity, Class.forName("com.privarex.changxing.MyServiceActivity"));
            myServiceActivity.putExtra("com.privarex.ipc.src", cameraInfo.getSrcId());
            activity.startActivity(myServiceActivity);
        } catch (ClassNotFoundException e) {
            Logger.log("MediaPlayerController", "ClassNotFoundException com.privarex.changxing.MyServiceActivity");
        }
    }

    final void openDvrPlan() {
        Intent intent = new Intent(activity, DVRPlanActivity.class);
        // The default plan screen is overridden by the Privarex product type first. The Hemu screen
        // applies only when the product type is not Privarex.
        if (AppConfig.productType == ProductType.Privarex) {
            intent.setClass(activity, PrivarexServiceActivity.class);
        } else if (AppConfig.useHemuPurchase) {
            intent.setClass(activity, HemuDVRPlanPurchaseActivity.class);
        }
        intent.putExtra("com.privarex.ipc.src", cameraInfo.getSrcId());
        intent.putExtra("com.privarex.ipc.did", cameraInfo.getDeviceId());
        // Service details are added only when the session has device info; the request code 0 is
        // what the activity receives in its result.
        DeviceInfo deviceInfo = getDeviceInfo();
        if (deviceInfo != null) {
            Bundle dvrDevInfoBundle = new Bundle();
            dvrDevInfoBundle.putSerializable("com.privarex.ipc.deviceinfo",
                    new DvrDeviceInfo(deviceInfo.iServiceID, deviceInfo.sStartTime, deviceInfo.sEndTime, deviceInfo.iAutoPayment));
            intent.putExtras(dvrDevInfoBundle);
        }
        activity.startActivityForResult(intent, 0);
    }

    final void openSupportActivity() {
        Intent intent = new Intent(activity, SupportActivity.class);
        intent.putExtra("com.privarex.ipc.src", cameraInfo.getSrcId());
        activity.startActivity(intent);
    }

    final void openFaceRecognition() {

        // Cameras that store locally are offered the service upgrade instead of face recognition.
        if (cameraInfo.isLocalStorage()) {
            showUpgradeServiceDialog();
            return;
        }

        Intent intent = new Intent(activity, FaceRecognitionManagerActivity.class);
        intent.putExtra("com.privarex.ipc.src", cameraInfo.getSrcId());
        activity.startActivity(intent);
    }

    final void openRecordedVideos() {
        Intent recordedVideosIntent = new Intent();
        recordedVideosIntent.putExtra("com.privarex.ipc.src", "ArcSoftCloud");
        recordedVideosIntent.putExtra("com.privarex.ipc.iscloud", true);
        recordedVideosIntent.putExtra("com.privarex.ipc.fromplayer", true);
        recordedVideosIntent.putExtra("com.privarex.ipc.macid", cameraInfo.getSrcId());
        recordedVideosIntent.putExtra("com.privarex.ipc.did", cameraInfo.getDeviceId());
        recordedVideosIntent.putExtra("com.privarex.ipc.devicename", cameraInfo.getName());
        DeviceInfo deviceInfo = getDeviceInfo();

        // -1 is sent when the session has no device info; useRecordedVideosWithMode picks which of
        // the two activities opens.
        recordedVideosIntent.putExtra("com.privarex.ipc.dvrserviceid", deviceInfo == null ? -1 : deviceInfo.iServiceID);
        recordedVideosIntent.setClass(activity, useRecordedVideosWithMode ? RecordedVideosWithModeActivity.class : RecordedVideosWithModeActivityEx.class);

        activity.startActivity(recordedVideosIntent);
    }

    public void openEvents() {
        // Three analytics events are logged before the events page opens with the camera's current
        // timeline time.
        IPCamApplication.getInstance().logEvent("1_Video_Events");
        Map<String, String> map = new HashMap<String, String>();
        IPCamApplication.getInstance().logEvent("tap_on_events");
        map.put("from", "PhonePlayer");
        IPCamApplication.getInstance().logEvent("View_events_screen", map);
        Intent intent = new Intent();
        intent.putExtra("com.privarex.ipc.src", cameraInfo.getSrcId());
        intent.putExtra("com.privarex.ipc.CameraTime", timeline.getCameraTime());
        intent.setClass(activity, EventsActivity.class);
        activity.startActivity(intent);
    }

    void showFisheyeModes(View anchorView) {

        // Does nothing unless fisheye is supported. The local rootView is the popup's content and
        // hides the field of the same name.
        if (!AppConfig.supportFisheye) {
            return;
        }

        LayoutInflater layoutInflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = layoutInflater.inflate(R.layout.popupwindow_fisheye_modes, null, false);
        Logger.log("MediaPlayerController", "4567----mCameraInfo.getFisheyeInstallPos() = " + cameraInfo.getFisheyeInstallPos());
        // Install position "2" and shared or demo cameras drop the round and split options, and
        // their rectangle option is selected for mode 7 and handled by MediaPlayerController$6
        // instead of ModeOneClickListener.
        if (cameraInfo.getFisheyeInstallPos().equalsIgnoreCase(String.valueOf(2)) ||
                isSharedOrDemoCamera()) {
            rootView.findViewById(R.id.fisheye_mode_round).setVisibility(View.GONE);
            rootView.findViewById(R.id.fisheye_divider_left).setVisibility(View.GONE);
            rootView.findViewById(R.id.fisheye_divide_right).setVisibility(View.GONE);
            rootView.findViewById(R.id.fisheye_mode_split).setVisibility(View.GONE);
        }
        // A new BannerView is made on each call, replacing the field; dismissFisheyeModes closes
        // the one stored last.
        this.banner = new BannerView(this.activity, anchorView, rootView, this.isLandscape);
        ImageView modeRound = (ImageView) rootView.findViewById(R.id.fisheye_mode_round);
        ImageView modeRectangle = (ImageView) rootView.findViewById(R.id.fisheye_mode_rectangle);
        ImageView modeSplit = (ImageView) rootView.findViewById(R.id.fisheye_mode_split);
        modeRound.setSelected(this.fisheyeMode == 7);
        modeRound.setOnClickListener(new MediaPlayerController$5(this));

        if (cameraInfo.getFisheyeInstallPos().equalsIgnoreCase(String.valueOf(2)) ||
                isSharedOrDemoCamera()) {
            modeRectangle.setSelected(this.fisheyeMode == 7);
            modeRectangle.setOnClickListener(new MediaPlayerController$6(this));
        } else {
            modeRectangle.setSelected(this.fisheyeMode == 1);
            modeRectangle.setOnClickListener(new ModeOneClickListener(this));
        }

        modeSplit.setSelected(this.fisheyeMode == 8);
        modeSplit.setOnClickListener(new ModeEightClickListener(this));

        this.banner.show();
    }

    private void dismissFisheyeModes() {
        if (!AppConfig.supportFisheye) {
            return;
        }

        if (this.banner != null) {
            this.banner.dismiss();
            this.banner = null;
        }
    }

    /**
     * Loads the timeline for [from, to]. For cameras that store locally, storage types 0 and 2
     * load with the local flag set, and any other type resets both ranges to empty. Other cameras
     * take the last flag from the storage type: type 0 needs local timeline support and local
     * storage, and others use isCloudStorage. The 3000 passes straight through to the loader.
     */
    private void refreshTimeline(long from, long to, boolean showLoading) {
        if (showLoading) {
            this.loadingView.setVisibility(View.VISIBLE);
        }
        if (this.cameraInfo.isLocalStorage()) {
            if (this.cameraInfo.getStorageType() == 0 || this.cameraInfo.getStorageType() == 2) {
                this.timelineLoader.loadTimeline(from, to, 3000, showLoading, true);
            } else {
                this.timelineLoader.resetRange(0L, 0L, true);
                this.timelineLoader.resetRange(0L, 0L, false);
            }
            return;
        }
        this.timelineLoader.loadTimeline(from, to, 3000, showLoading, this.cameraInfo.getStorageType() == 0 ? AppConfig.supportLocalStorageTimeline && this.cameraInfo.isLocalStorage() : this.cameraInfo.isCloudStorage());
    }

    /**
     * Same flag rule as refreshTimeline, with padding before and after the range passed to the
     * loader.
     */
    void loadTimelineRange(long from, long to, long startPadding, long endPadding, boolean showLoading) {
        if (showLoading) {
            this.loadingView.setVisibility(View.VISIBLE);
        }
        this.timelineLoader.loadTimelineWithPadding(from, to, startPadding, endPadding, 3000, showLoading, this.cameraInfo.getStorageType() == 0 ? AppConfig.supportLocalStorageTimeline && this.cameraInfo.isLocalStorage() : this.cameraInfo.isCloudStorage());
    }

    void reloadTimeline(boolean showLoading, boolean bAutoRefreshThumb) {
        // Loading needs the mic off (or local timeline support), the camera online and its
        // schedule on; otherwise stopStream clears the waiting text.
        if ((!isMicOn() || AppConfig.supportLocalStorageTimeline) && this.cameraInfo.isOnline() && this.cameraInfo.isScheduleOn()) {
            long bTime = this.timeline.getCameraTime();
            Logger.log("MediaPlayerController", "forceLoadTimeline current time stamp : " + timeFormat.format(Long.valueOf(bTime)) + " raw data : " + bTime);
            if (!this.timelineTracked) {
                EventTracker.track(TrackEvent.GetTimeLine, TrackStep.Step1);
            }
            // The range covers Timeline.DEFAULT_DAYS whole days ending with today's end: with 7,
            // from the start of the day six days back to the end of today. The last argument is
            // the negation of bAutoRefreshThumb.
            this.timelineLoader.forceLoadTimeline(TimeFormatter.getDayStart(bTime).longValue() - (Timeline.DEFAULT_DAYS - 1) * 86400000L, TimeFormatter.getDayEnd(bTime).longValue(), !bAutoRefreshThumb);
            return;
        }
        stopStream();
    }

    void loadTimelineFor(long timeInMillis) {
        // Only during the loader's first load; later calls do nothing.
        if ((!isMicOn() || AppConfig.supportLocalStorageTimeline) && this.cameraInfo.isOnline() && this.cameraInfo.isScheduleOn() && this.timelineLoader.isInitialLoad()) {
            Logger.log("MediaPlayerController", "forceLoadTimeline current time stamp : " + timeFormat.format(Long.valueOf(timeInMillis)) + " raw data : " + timeInMillis);
            if (!this.timelineTracked) {
                EventTracker.track(TrackEvent.GetTimeLine, TrackStep.Step1);
            }
            // With one-day loading and continuous recording the range is yesterday's start to the
            // end of the given day, two days in all; otherwise DEFAULT_DAYS days as in
            // reloadTimeline.
            if (AppConfig.loadOneDayTimeline && this.cameraInfo.isContinuousRecording()) {
                refreshTimeline(TimeFormatter.getDayStart(timeInMillis).longValue() - 86400000L, TimeFormatter.getDayEnd(timeInMillis).longValue(), this.timelineLoader.isInitialLoad());
            } else {
                refreshTimeline(TimeFormatter.getDayStart(timeInMillis).longValue() - (Timeline.DEFAULT_DAYS - 1) * 86400000L, TimeFormatter.getDayEnd(timeInMillis).longValue(), this.timelineLoader.isInitialLoad());
            }
        }
    }

    final void refreshTimelineToNow() {
        // Demo cameras are excluded as well. The loader is reset before the history length is set.
        if ((!isMicOn() || AppConfig.supportLocalStorageTimeline) && this.cameraInfo.isOnline() && this.cameraInfo.isScheduleOn() && !this.cameraInfo.isDemoCamera()) {
            this.timelineLoader.reset();
            // Cameras with neither storage keep their DVR day count; local continuous or cloud
            // storage get 29 days; local storage without continuous recording keeps whatever was
            // set before.
            if (!this.cameraInfo.isLocalStorage() && !this.cameraInfo.isCloudStorage()) {
                this.timeline.setHistoryDays(this.cameraInfo.getDvrDays());
            } else if ((this.cameraInfo.isLocalStorage() && this.cameraInfo.isContinuousRecording()) || this.cameraInfo.isCloudStorage()) {
                this.timeline.setHistoryDays(29);
            }
            long cameraTime = this.timeline.getCameraTime();
            Logger.log("MediaPlayerController", "forceLoadTimeline current time stamp : " + timeFormat.format(Long.valueOf(cameraTime)) + " raw data : " + cameraTime);
            if (!this.timelineTracked) {
                EventTracker.track(TrackEvent.GetTimeLine, TrackStep.Step1);
            }
            if (AppConfig.loadOneDayTimeline && ((this.cameraInfo.isLocalStorage() && this.cameraInfo.isContinuousRecording()) || this.cameraInfo.isCloudStorage())) {
                // The one-day range is exactly 24 hours back from the camera time, not aligned to
                // day starts, unlike the multi-day range below.
                refreshTimeline(cameraTime - 86400000L, cameraTime, this.timelineLoader.isInitialLoad());
                return;
            }
            refreshTimeline(TimeFormatter.getDayStart(cameraTime).longValue() - (Timeline.DEFAULT_DAYS - 1) * 86400000L, TimeFormatter.getDayEnd(cameraTime).longValue(), this.timelineLoader.isInitialLoad());
        }
    }

    void resetTimeline() {
        this.timelineLoader.reset();
    }

    void updateTimelineState() {
        // hideControlsRunnable is restarted right away; what-code 28 goes with a disabled timeline
        // while the mic is on without local timeline support, and 27 with an enabled one
        // otherwise.
        uiHandler.removeCallbacks(hideControlsRunnable);
        uiHandler.post(hideControlsRunnable);
        if (isMicOn() && !AppConfig.supportLocalStorageTimeline) {
            uiHandler.sendEmptyMessage(28);
            setTimelineEnabled(false);
        } else {
            uiHandler.sendEmptyMessage(27);
            setTimelineEnabled(true);
        }
    }

    @Override
    public void onTimelineReceived(LecamCloudDef.OutTimeLineParam param) {
        // Also passes when no sections are loaded at all, even for an offline camera, so an empty
        // timeline can still be drawn.
        if (cameraInfo.isOnline() && cameraInfo.isScheduleOn() || timelineLoader.getSections().isEmpty()) {
            // The timelineTracked flag makes Step2 get tracked only once. After the first timeline
            // arrives, the Step1 records in the load paths stop as well.
            if (!timelineTracked) {
                EventTracker.track(TrackEvent.GetTimeLine, TrackStep.Step2);
                timelineTracked = true;
            }
            // arg1 0 marks a first delivery; onTimelineUpdated posts 1 for updates.
            sendTimelineMessage(true);
        }
    }

    @Override
    public void onSectionsReceived(long from, long to) {
        // Posts what-code 33 with arg1 0, the first delivery of sections.
        sendSectionMessage(true);
    }

    @Override
    public void onTimelineUpdated(LecamCloudDef.OutTimeLineParam param) {
        // Same gate and tracking as onTimelineReceived, but marked as an update.
        if (cameraInfo.isOnline() && cameraInfo.isScheduleOn() || timelineLoader.getSections().isEmpty()) {
            if (!timelineTracked) {
                EventTracker.track(TrackEvent.GetTimeLine, TrackStep.Step2);
                timelineTracked = true;
            }
            sendTimelineMessage(false);
        }
    }

    @Override
    public void onSectionsUpdated(long from, long to) {
        // Checked before the message is posted. Playback starts from the updated range only when
        // nothing plays, there is a current section and no event is open.
        boolean hasSection = timelineLoader.getCurrentSection() != null;
        sendSectionMessage(false);
        if (!isPlaying && hasSection && dialogConfig == null) {
            playFrom(from);
        }
    }

    @Override
    public void onLoadFinished(long from, long to) {
        // What-code 37 is posted on every finish. A day picked in the day picker is shown only
        // once the loader reports ready, and it is cleared first so it runs once.
        uiHandler.obtainMessage(37).sendToTarget();
        if (pendingDay != 0 && timelineLoader.isReady()) {
            long day = pendingDay;
            pendingDay = 0;
            updateTimeDisplay(day);
        }
    }

    /**
     * What-code 24 carries the timeline state in arg1: 0 for first data, 1 for an update.
     */
    private void sendTimelineMessage(boolean first) {
        Message message = new Message();
        message.what = 24;
        message.arg1 = first ? 0 : 1;
        uiHandler.sendMessage(message);
    }

    /**
     * What-code 33 uses the same arg1 rule for sections.
     */
    private void sendSectionMessage(boolean first) {
        Message message = new Message();
        message.what = 33;
        message.arg1 = first ? 0 : 1;
        uiHandler.sendMessage(message);
    }

    boolean isControlBarVisible() {
        return this.layoutForControlbar.getVisibility() == View.VISIBLE;
    }

    /**
     * With an event open the new one opens as event details; otherwise it is played.
     */
    void selectEvent(CameraDataStore callback) {
        if (dialogConfig != null) {
            showEventDetails(callback);
            return;
        }
        showEvent(callback);
    }

    /**
     * Plays from a time using the first section found there. The event bar is hidden and the open
     * event cleared first. Offline, only the empty view is hidden and the timeline is not redrawn.
     * The first section is cloned with its seek set to the time; if cloning fails, null is passed
     * as the selected item with the list.
     */
    void redrawTimeline(long to) {
        List<CameraDataStore> timelines;

        this.layoutForControlbar.setVisibility(View.GONE);
        this.dialogConfig = null;
        if (!NetworkUtils.isNetworkAvailable()) {
            this.videoEmptiyView.setVisibility(View.GONE);
            return;
        }
        timelines = this.timelineLoader.getSectionsAt(to);
        if (!(this.callbacks == null || timelines == null || timelines.size() <= 0)) {
            CameraDataStore selectedCallback = null;
            try {
                selectedCallback = (CameraDataStore) timelines.get(0).clone();
                selectedCallback.setSeekTime(to);
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }

            this.callbacks.onTimelinePlayback(selectedCallback, timelines);
        }
        this.timeline.redraw();
        this.videoEmptiyView.setVisibility(View.GONE);
    }


    /**
     * Plays the recording covering a camera time, or scrolls the timeline there when there is
     * none. It first looks for a section containing the time with both ends included, then 5 s
     * later. Example: sections 0-300000 and 303000-600000 with time 301000 miss the first, but
     * 306000 falls in the second, which plays from its own start without a seek. If neither search
     * matches, the first section plays seeking to the time.
     */
    public void updateTimeDisplay(long cameraTime) {
        this.layoutForControlbar.setVisibility(View.GONE);
        this.dialogConfig = null;
        if (!NetworkUtils.isNetworkAvailable()) {
            this.videoEmptiyView.setVisibility(View.GONE);
            return;
        }
        List<CameraDataStore> timelines = this.timelineLoader.getSectionsAt(cameraTime);

        if (this.callbacks != null && timelines != null && timelines.size() > 0) {
            CameraDataStore selectedCallback = null;

            try {
                selectedCallback = (CameraDataStore) timelines.get(0).clone();
            } catch (CloneNotSupportedException e3) {
                e3.printStackTrace();
            }

            boolean isEventRanged = false;
            for (CameraDataStore callback : timelines) {
                if (callback.getStartTime().longValue() <= cameraTime && callback.getStartTime().longValue() + callback.getDuration().longValue() >= cameraTime) {
                    try {
                        selectedCallback = (CameraDataStore) callback.clone();
                        isEventRanged = true;
                    } catch (CloneNotSupportedException e2) {
                        e2.printStackTrace();
                        continue;
                    }

                    break;
                }

            }

            if (!isEventRanged) {
                // not in range: look at the time five seconds later
                boolean isNearRanged = false;
                for (CameraDataStore callback : timelines) {
                    if (callback.getStartTime().longValue() <= 5000 + cameraTime && callback.getStartTime().longValue() + callback.getDuration().longValue() >= 5000 + cameraTime) {
                        isNearRanged = true;
                        try {
                            selectedCallback = (CameraDataStore) callback.clone();
                        } catch (CloneNotSupportedException e2) {
                            e2.printStackTrace();
                            continue;
                        }

                        break;
                    }

                }
                if (!isNearRanged && selectedCallback != null) {
                    selectedCallback.setSeekTime(cameraTime);
                }
            } else {
                selectedCallback.setSeekTime(cameraTime);
            }

            this.callbacks.onTimelinePlayback(selectedCallback, timelines);

            this.timeline.redraw();
        } else {
            // No session or no sections: the timeline just scrolls to the time, with the second
            // argument true.
            this.timeline.scrollTo(cameraTime, true);
        }
        // The time label is updated whenever the network is up, whichever branch ran.
        this.timeText.setText(AppConfig.useAltTimeFormat ?
                TimeFormatter.formatTimeAlt(this.activity, cameraTime) :
                TimeFormatter.formatTime(this.activity, cameraTime));

        this.videoEmptiyView.setVisibility(View.GONE);
    }

    /**
     * Plays the rest of the section containing a time, unless the event bar is showing. A section
     * starting at 1000 with duration 5000 and time 3000 gives a remaining piece from 3000 lasting
     * 3000. The event button is enabled only for cameras with neither local nor cloud storage. The
     * section is returned whether or not anything played.
     */
    CameraDataStore findEventAt(long fromTimeInMillis) {

        CameraDataStore callback = this.timelineLoader.findSection(fromTimeInMillis);
        if (callback != null && !isControlBarVisible()) {
            CameraDataStore remaining = new CameraDataStore(fromTimeInMillis, (callback.getStartTime().longValue() + callback.getDuration().longValue()) - fromTimeInMillis, callback.getSection(), callback.getSource());
            this.eventButton.setTag(callback);
            if (!this.cameraInfo.isLocalStorage() && !this.cameraInfo.isCloudStorage()) {
                this.eventButton.setEnabled(true);
            } else {
                this.eventButton.setEnabled(false);
            }
            this.fisheyeButton.setEnabled(true);
            showEvent(remaining);
        }
        return callback;
    }


    /**
     * Plays the event with the sections found at its start; like the others it hides the event
     * bar, clears the open event and skips redrawing when offline.
     */
    private void showEvent(final CameraDataStore callback) {
        this.layoutForControlbar.setVisibility(View.GONE);
        this.dialogConfig = null;
        if (!NetworkUtils.isNetworkAvailable()) {
            this.videoEmptiyView.setVisibility(View.GONE);
            return;
        }
        List<CameraDataStore> timelines = this.timelineLoader.getSectionsAt(callback.getStartTime().longValue());

        if (this.callbacks != null) {
            this.callbacks.onTimelinePlayback(callback, timelines);
        }
        this.timeline.redraw();
        this.videoEmptiyView.setVisibility(View.GONE);
    }


    /**
     * Opens an event's details, playing it alone when it lies inside the first loaded section. The
     * stored event is replaced only when its id differs, so the same event keeps its first object.
     * Offline, the event is put in the empty view's tag and nothing plays.
     */
    void showEventDetails(CameraDataStore callback) {

        if (callback == null) {
            return;
        }

        if (AppConfig.hasSecondControlBar) {
            this.layoutForControlbar2.setVisibility(View.GONE);
        }
        this.layoutForControlbar.setVisibility(View.GONE);
        if (this.dialogConfig == null || !this.dialogConfig.getId().equals(callback.getId())) {
            this.dialogConfig = callback;
        }
        if (!NetworkUtils.isNetworkAvailable()) {
            this.videoEmptiyView.setVisibility(View.GONE);
            this.videoEmptiyView.setTag(callback);
            return;
        }

        List<CameraDataStore> timelines = this.timelineLoader.getSectionsAt(callback.getStartTime().longValue());
        // the event lies inside the first loaded section: show it alone
        if (timelines != null && timelines.size() > 0
                && callback.getStartTime().longValue() <= timelines.get(0).getSection().llEndTime) {
            if (this.callbacks != null) {
                this.callbacks.onTimelineSelected(callback);
            }
            this.timeline.redraw();
            this.videoEmptiyView.setVisibility(View.GONE);
            return;
        }
        showEvent(callback);
    }

    // ---- members from PlayerBarController ----
	View archLoader;
	private View audioTalkTips;
	private View eventPlay;
	TextView dateText2;
	private ImageButton cruiseButton2;
	private ToggleButton favoriteToggle;
	TextView currentDay;
	TextView liveLabel;
	private ImageButton lockButton2, pauseButton;
	ImageButton followButton;
	LinearLayout personListLayout;
	ImageButton addEventButton;
	private ImageButton playPauseButton;

	ImageView batteryImage;
	private TextView mainTitle;

	private View bottomRightLayout;
	ImageButton refreshButton;

	/**
	 * Looks up and wires the main bar, including the timeline, tool buttons, title, day label,
	 * plan, help, face and bitrate entries, H5 pages and PTZ panel. Each entry that a config flag
	 * or camera ability rules out is hidden instead. It runs after initControllerViews and must
	 * finish with resetButtonImages, bindPtzControls and setupExpiredBanner, which use views
	 * assigned here.
	 */
	private void initPlayerBar() {
		viewSwitcher = (ViewSwitcher) this.rootView
				.findViewById(R.id.player1bar_vs_main);
		this.rootLayout = (RelativeLayout) this.rootView
				.findViewById(R.id.player1bar_toolbar);
		this.bottomLayout = (RelativeLayout) this.rootView
				.findViewById(R.id.player_controler);
		this.bottomLayout2 = (LinearLayout) this.rootView
				.findViewById(R.id.player1bar_btns);
		this.rootLayout2 = (ViewGroup) this.rootView
				.findViewById(R.id.player_actionbar);
		this.audioToggle = (ToggleButton) this.rootView
				.findViewById(R.id.voice);
		this.audioToggle2 = (ToggleButton) this.rootView
				.findViewById(R.id.player1bar_tb_fullscreen);
		this.refreshButton = (ImageButton) this.rootView
				.findViewById(R.id.screenshot);

		this.motionToggle = (ToggleButton) this.rootView
				.findViewById(R.id.record);
		this.dateText2 = (TextView) this.rootView
				.findViewById(R.id.recording_time);
		this.timeline = (Timeline) this.rootView.findViewById(R.id.timeline);
		// Own cameras that are not public keep their DVR days; shared cameras with history and
		// public cameras get 29; shared cameras without history keep the timeline's default.
		if (!cameraInfo.isSharedCamera() && !cameraInfo.isPublicCamera()) {
			this.timeline.setHistoryDays(cameraInfo.getDvrDays());

		} else if ((cameraInfo.isSharedCamera() && cameraInfo.hasSharedHistory()) || cameraInfo.isPublicCamera()) {
			this.timeline.setHistoryDays(29);
		}

		this.actionBar = findBarView(R.id.rl_action_bar);
		this.actionBar.setVisibility(this.deleteMode ? View.GONE : View.VISIBLE);
		this.bottomRightLayout = this.rootView
				.findViewById(R.id.player1bar_bottom_ll_right);
		this.timeline
				.setTimeZone(TimeZone.getTimeZone(TimeZoneUtils.getTimeZoneId(this.cameraInfo.getTimeZone())));
		this.timeline.setIs24Hour(DeviceUtils.is24HourFormat(this.activity));
		this.timeline.setDelegate(new TimelineDelegate(this, this.rootView));
		this.archLoader = this.rootView.findViewById(R.id.loutArchLoader);
		// The mute toggle starts from the "LivePreviewMute" preference and its listener gets the
		// store to write changes; without voice support the whole voice row is hidden.
		if (AppConfig.enableVoice && this.cameraInfo.supportsAudio()) {
			PreferenceStore pref = PreferenceStore.getInstance(this.activity,
					"GeneralInfo");
			if (pref.getBoolean("LivePreviewMute", false)) {
				this.audioToggle.setChecked(true);
			}
			this.audioToggle.setOnCheckedChangeListener(new MuteCheckChangeListener(
					this, pref));
		} else {
			this.rootView.findViewById(R.id.player1bar_rl_voice).setVisibility(
					View.GONE);
		}
		// The fullscreen row shows only on phones with fullscreen enabled.
		if (!AppConfig.enableFullscreen || !this.audioEnabled) {
			this.rootView.findViewById(R.id.player1bar_rl_fullscreen)
					.setVisibility(View.GONE);
		}
		this.favoriteToggle = (ToggleButton) this.rootView
				.findViewById(R.id.player1bar_tb_talk);
		if (AppConfig.enableAudioTalk && this.cameraInfo.supportsAudio()) {
			this.audioTalkTips = this.rootView
					.findViewById(R.id.player1bar_ll_audio_talk_tips);
			this.audioTalkTips
					.setOnClickListener(new AudioSwitchClickListener(this));
			// The talk toggle starts disabled and not clickable; setAudioEnabled turns it on once
			// the stream allows talk.
			this.favoriteToggle.setEnabled(false);
			this.favoriteToggle.setClickable(false);
			this.favoriteToggle.setOnClickListener(new TalkClickListener(this));
			this.rootView
					.findViewById(R.id.player1bar_audiotalk_close)
					.setOnClickListener(new FunctionClickListener(this));
		} else {
			this.rootView.findViewById(R.id.player1bar_rl_talk).setVisibility(
					View.GONE);
			if (isBottomBarShown()) {
				findBarView(R.id.player1bar_bottom_atsv_talk).setVisibility(
						View.GONE);
			}

		}
		if (AppConfig.enableScreenshot) {
			// The hint view is looked up in the activity, not the bar, so showHint works only if
			// the activity contains it.
			this.hintText2 = (TextView) this.activity
					.findViewById(R.id.player1bar_tv_tips);
			this.rootView.findViewById(R.id.player1bar_rl_screenshot)
					.setOnTouchListener(new LockTouchListener(this));
		} else {
			this.rootView.findViewById(R.id.player1bar_rl_screenshot)
					.setVisibility(View.GONE);
		}
		if (AppConfig.enableManualRecord) {
			this.motionToggle
					.setOnCheckedChangeListener(new MediaPlayerController$37(
							this));
		} else {
			this.rootView.findViewById(R.id.player1bar_rl_manual_record)
					.setVisibility(View.GONE);
		}
		if (AppConfig.enableDial) {
			this.rootView
					.findViewById(R.id.player1bar_ib_dial)
					.setOnClickListener(new MediaPlayerController$38(this));
		} else {
			this.rootView.findViewById(R.id.player1bar_rl_dial).setVisibility(
					View.GONE);
		}
		this.magicZoomToggle = (ToggleButton) this.rootView
				.findViewById(R.id.magic_zoom);
		if (this.cameraInfo.supportsMagicZoom()) {
			View layout = this.rootView
					.findViewById(R.id.player1bar_rl_magic_zoom);
			layout.setOnClickListener(new MediaPlayerController$39(this));
		} else {
			this.rootView.findViewById(R.id.player1bar_rl_magic_zoom)
					.setVisibility(View.GONE);
		}
		this.followButton = (ImageButton) this.rootView
				.findViewById(R.id.player1bar_ib_follow);
		if (AppConfig.productType == ProductType.PrivarexSMB) {
			this.rootView.findViewById(R.id.player1bar_rl_follow).setVisibility(
					View.VISIBLE);
			this.followButton
					.setImageResource(this.cameraInfo.isFollowed() ? R.drawable.btn_cancel_favorite_style
							: R.drawable.btn_add_favorite_style);
			this.followButton.setOnClickListener(new MediaPlayerController$40(this));
		} else {
			this.rootView.findViewById(R.id.player1bar_rl_follow).setVisibility(
					View.GONE);
		}
		this.snapshotButton = (ImageButton) this.rootView
				.findViewById(R.id.player1bar_ib_event);
		this.snapshotButton.setOnClickListener(new MediaPlayerController$41(this));
		this.favoritesButton = (ImageButton) this.rootView
				.findViewById(R.id.player1bar_ib_favorites);
		this.favoritesButton
				.setOnClickListener(new MediaPlayerController$42(this));
		if (isAddPopupShown()) {
			this.cruiseButton2 = (ImageButton) this.rootView
					.findViewById(R.id.player1bar_ib_cruise);
			this.cruiseButton2.setOnClickListener(new MediaPlayerController$44(this));
		}
		this.shopButton = (ImageButton) this.rootView
				.findViewById(R.id.player1bar_ib_shop);
		this.shopButton
				.setOnClickListener(new MediaPlayerController$45(this));
		this.helpButton = (ImageButton) this.rootView
				.findViewById(R.id.player1bar_ib_help);
		if (!AppConfig.enableHelp) {
			this.rootView.findViewById(R.id.player1bar_help).setVisibility(
					View.GONE);
		} else {
			this.helpButton
					.setOnClickListener(new MediaPlayerController$46(this));
		}
		// No tool button is available for this camera
		if ((!AppConfig.enableVoice || !this.cameraInfo.supportsAudio()) && !AppConfig.enableScreenshot
				&& !AppConfig.enableManualRecord && !AppConfig.enableDial
				&& (!AppConfig.enablePresets || this.cameraInfo.getPresetCount() <= 0)) {
			// This writes a static config value, so the tool buttons stay off for every later
			// player too, even for a camera that has tools.
			AppConfig.showToolButtons = false;
		}
		this.mainTitle = (TextView) this.rootView
				.findViewById(R.id.player1bar_tv_maintitle);
		this.mainTitle.setText(this.cameraInfo.getName());
		this.mainTitle.setOnClickListener(new MediaPlayerController$47(this));
		if (isBottomBarShown()) {
			this.changeConfigButton = (ImageView) this.rootView
					.findViewById(R.id.player1bar_ib_change_config);
			// Gateways not in delete mode turn the config button into an add button with its own
			// listener; all others get the config listener.
			if (h5Enabled && !this.deleteMode) {
				this.changeConfigButton.setImageResource(R.drawable.nav_add_n);
				this.changeConfigButton.setOnClickListener(new MediaPlayerController$48(
						this));
			} else {
				this.changeConfigButton.setOnClickListener(new MediaPlayerController$49(
						this));
			}

		}

		this.lockButton2 = (ImageButton) findBarView(R.id.player1bar_ib_fullscreen);
		this.batteryLayout = (LinearLayout) findBarView(R.id.player1bar_ll_container_l);
		this.avatarView = (ImageView) this.rootView
				.findViewById(R.id.player1bar_ib_setting);
		// Delete mode shows the delete icon; otherwise the settings icon marks new firmware.
		// refreshCameraInfo updates this icon later.
		if (this.deleteMode) {
			this.avatarView.setImageResource(R.drawable.btn_share_delete);
		} else if (cameraInfo.hasNewFirmware()) {
			this.avatarView.setImageResource(R.drawable.btn_menu_setting_update);
		} else {
			this.avatarView.setImageResource(R.drawable.btn_menu_setting);
		}
		this.avatarView.setOnClickListener(new MediaPlayerController$50(this));
		this.batteryImage = (ImageView) this.rootView
				.findViewById(R.id.player1bar_bottom_iv_volume);
		this.elapsedText = (TextView) this.rootView
				.findViewById(R.id.player1bar_text_zoompercent);
		// A zero duration and delay make fadeView hide the label at once.
		this.fadeView(this.elapsedText, 0, 0);
		this.liveLabel = (TextView) rootView.findViewById(R.id.tv_surface_zoom);
		this.liveLabel.setVisibility(View.INVISIBLE);
		this.timeText = (TextView) this.rootView
				.findViewById(R.id.player1bar_text_time);
		this.changxingTimeView = this.rootView
				.findViewById(R.id.changxing_player1bar_text_time);
		this.titleText = (TextView) this.rootView
				.findViewById(R.id.changxing_player1bar_text_time_time);
		this.changxingCourse = (TextView) this.rootView
				.findViewById(R.id.changxing_player1bar_text_time_course);
		// ChangXing shows its time-and-course view instead of the plain time; updateTimeDisplay2
		// fills that view.
		if (AppConfig.productType == ProductType.ChangXing) {
			this.timeText.setVisibility(View.GONE);
			this.changxingTimeView.setVisibility(View.VISIBLE);
		}
		this.durationText = (TextView) this.rootView
				.findViewById(R.id.player1bar_ptz_text_time);
		this.alarmIcon = (ImageView) this.rootView
				.findViewById(R.id.player1bar_event_motion);
		this.faceEvent = (ImageView) this.rootView
				.findViewById(R.id.player1bar_event_face);
		this.faceIcon = (ImageView) this.rootView
				.findViewById(R.id.player1bar_event_sound);
		this.controlRowLayout = (LinearLayout) this.rootView
				.findViewById(R.id.player1bar_ll_refresh);
		this.controlRowLayout
				.setOnClickListener(new MediaPlayerController$51(this));
		this.centerPanel = this.rootView
				.findViewById(R.id.player1bar_ll_turnon);
		this.settingsSwitch = (SettingsSwitch) this.rootView
				.findViewById(R.id.player1bar_ss_turnon);
		this.centerPanel.setVisibility(View.GONE);
		this.settingsSwitch
				.setOnCheckedChangeListener(new MediaPlayerController$52(this));
		this.bottomBarLayout = (LinearLayout) this.rootView
				.findViewById(R.id.player1bar_ll_replay);
		this.bottomBarLayout.findViewById(R.id.player_replay).setOnClickListener(
				new MediaPlayerController$53(this));
		this.bottomBarLayout.findViewById(R.id.player_play).setOnClickListener(
				new MediaPlayerController$55(this));
		this.currentDay = (TextView) this.rootView.findViewById(R.id.current_day);
		// Phones use the 12 size dimension, larger devices the 20 one, in pixels from the
		// resources.
		currentDay.setTextSize(TypedValue.COMPLEX_UNIT_PX,this.activity.getResources().getDimension(this.audioEnabled?R.dimen.testSize12:R.dimen.testSize20));
		// Starts from the current system time. Later it shows the playing position's day (seekToTime).
		String time = TimeFormatter.formatDate(this.activity,
				System.currentTimeMillis());
		this.currentDay.setText(time);
		this.currentDay.setOnClickListener(new MediaPlayerController$56(this));
		this.backButton = (ImageButton) this.rootView
				.findViewById(R.id.goto_live);
		// Go-live stays disabled until setLiveMode reports timeline playback.
		this.backButton.setEnabled(false);
		this.backButton.setOnClickListener(new MediaPlayerController$57(this));
		this.eventPlay = this.rootView
				.findViewById(R.id.player1bar_eventplay);
		this.eventPlay.setVisibility(this.eventHidden ? View.GONE
				: View.VISIBLE);
		this.eventPlay
				.setOnClickListener(new MediaPlayerController$53(this));
		this.dividerTop = this.rootView
				.findViewById(R.id.player1bar_favorites);
		this.dividerTop.setVisibility(View.VISIBLE);
		this.dividerTop
				.setOnClickListener(new MediaPlayerController$59(this));
		this.dateText = (TextView) this.rootView
				.findViewById(R.id.player1bar_shop);
		if (AppConfig.productType == ProductType.ChangXing) {
			this.dateText.setText(this.activity.getResources().getString(
					R.string.changxing_dvr_plan_title));
		}
		// The plan entry needs purchase enabled, the "SupportDVRPlan" preference and an editable
		// camera; setDvrButtonVisible follows the same gate.
		if (AppConfig.enablePurchase && this.allowSwipe && this.cameraInfo.canEdit()) {
			this.dateText
					.setOnClickListener(new MediaPlayerController$60(this));
		} else {
			this.dateText.setVisibility(View.GONE);
		}
		this.dividerBottom = this.rootView
				.findViewById(R.id.player1bar_help);
		if (!AppConfig.enableHelp) {
			this.dividerBottom.setVisibility(View.GONE);
		} else {
			this.dividerBottom
					.setOnClickListener(new MediaPlayerController$61(this));
		}
		this.faceButton = (ImageButton) this.rootView
				.findViewById(R.id.player1bar_fr);
		if (AppConfig.productType == ProductType.ChangXing || AppConfig.productType==ProductType.PrivarexAli) {
			this.faceButton.setImageResource(R.drawable.btn_player_fr_not_beta);
		} else {
			this.faceButton
					.setImageResource(FaceManager.getInstance().hasNewFaces() ? R.drawable.btn_player_fr_new
							: R.drawable.btn_player_fr);
		}
		// The face recognition row shows in portrait, or in landscape when the controls do not
		// auto-hide; on these builds the fullscreen row is hidden.
		if (AppConfig.supportFaceRecognition) {
			this.rootView.findViewById(R.id.player1bar_rl_fr).setVisibility(
					!this.isLandscape || !canAutoHide() ? View.VISIBLE
							: View.GONE);
			this.rootView.findViewById(R.id.player1bar_rl_fullscreen)
					.setVisibility(View.GONE);
			this.faceButton.setOnClickListener(new MediaPlayerController$62(this));
		} else {
			this.rootView.findViewById(R.id.player1bar_rl_fr).setVisibility(
					View.GONE);
		}
		this.eventButton = (ImageButton) this.rootView
				.findViewById(R.id.player1bar_ib_save);
		if (AppConfig.enableEventSave) {
			// Event save starts disabled; findEventAt enables it when a section is found.
			this.eventButton.setEnabled(false);
			this.eventButton.setOnClickListener(new MediaPlayerController$63(this));
		} else {
			this.rootView.findViewById(R.id.player1bar_rl_event_save)
					.setVisibility(View.GONE);
		}
		this.addEventButton = (ImageButton) this.rootView
				.findViewById(R.id.player1bar_ib_back15s);
		this.bottomActionsLayout = (LinearLayout) this.rootView
				.findViewById(R.id.player1bar_ll_playpause);

		this.bottomActionsLayout.setVisibility(View.GONE);
		if (AppConfig.enableBack15s) {
			this.addEventButton.setEnabled(false);
			this.addEventButton
					.setOnClickListener(new MediaPlayerController$64(this));
			this.playPauseButton = (ImageButton) this.rootView
					.findViewById(R.id.player_playpause);
			// Play/pause starts selected, the playing look; setPlayingState keeps it in step
			// afterwards.
			this.playPauseButton.setSelected(true);
			if (this.playPauseButton != null) {
				this.playPauseButton.requestFocus();
				this.playPauseButton.setOnClickListener(new ActionAcClickListener(
						this));
			}

		} else {
			this.rootView.findViewById(R.id.player1bar_rl_back15s).setVisibility(
					View.GONE);
		}
		nextButton = (ImageButton) this.rootView
				.findViewById(R.id.timeline_zoom);

		nextButton.setOnClickListener(new TimelineZoomPopupClickListener(this));
		// Bottom-bar layouts hide the timeline zoom button.
		if (isBottomBarShown()) {
			nextButton.setVisibility(View.GONE);
		}

		if (AppConfig.enableBitrateSwitch) {
			this.rootView.findViewById(R.id.player1_rl_hd_mask)
					.setOnClickListener(new ActionAbClickListener(this));
			((TextView) this.rootView
					.findViewById(R.id.player1_tv_current_biterate))
					.setOnClickListener(new ActionAaClickListener(this));
			this.rootView.findViewById(R.id.player1_tv_sd).setOnClickListener(
					new PowerOffModeClickListener(this));
			this.rootView.findViewById(R.id.player1_tv_auto)
					.setOnClickListener(new AutoModeClickListener(this));
			this.rootView.findViewById(R.id.player1_tv_hd).setOnClickListener(
					new OnModeClickListener(this));
			// The bitrate labels start from the camera's quality and the mask starts hidden, so
			// the current bitrate label shows.
			setBiterateSelection(this.cameraInfo.getVideoQuality());
			hideHdMask();
		} else {
			this.rootView.findViewById(R.id.player1_rl_biterate).setVisibility(
					View.GONE);
		}

		if (AppConfig.supportFaceRecognition) {
			this.personListLayout = (LinearLayout) this.rootView
					.findViewById(R.id.player1bar_ll_person_list);
		}

		if (AppConfig.enableTimeToggle) {
			findBarView(R.id.player1_ll_current_time).setOnClickListener(
					new TimerToggleClickListener(this));
		}

		if (h5Enabled) {
			viewPager = (ViewPager) rootView
					.findViewById(R.id.player1bar_bottom_vp_h5_pages);
			viewPager.setOnPageChangeListener(new H5PageChangeListener(this));
			viewPager.setVisibility(View.VISIBLE);
			viewPager.setAdapter(new H5PagerAdapter(activity, this, cameraInfo));
			IOTDeviceManager.getInstance();
			// The page last recorded for this camera in IOTDeviceManager's map is restored; page 0
			// is used when there is none.
			if (IOTDeviceManager.getHashMap().get(cameraInfo.getSrcId()) != null) {
				IOTDeviceManager.getInstance();
				Logger.log("MediaPlayerController",
						"h5 index = "+ IOTDeviceManager.getHashMap().get(cameraInfo.getSrcId()));
				IOTDeviceManager.getInstance();
				viewPager.setCurrentItem(IOTDeviceManager
						.getHashMap().get(cameraInfo.getSrcId()));
			} else {
				viewPager.setCurrentItem(0);
			}

		}
		pauseButton =
		 (ImageButton) rootView
				.findViewById(R.id.public_player_btn_share_cancel_l);
				pauseButton.setOnClickListener(new ShowMenuClickListener(this));

		this.resetButtonImages();
		this.bindPtzControls(this.rootView);
		this.bindActionButtons(this.rootView);
		this.setupExpiredBanner();
	}

	/**
	 * On phones the controller is deactivated, and rotation following stays on only for bottom-bar
	 * layouts; then gateways and popup players set up their talk presenter.
	 */
	final void updateAudioTalk() {
		if (this.audioEnabled) {
			if (this.audioController != null) {
				this.audioController.setActive(false);
				if (!isBottomBarShown()) {
					this.audioController.disable();
				} else {
					this.audioController.enable();
				}
			}
		}
		if (h5Enabled || isAddPopupShown()) {
			this.initAudioTalk(this.audioTalkTips);
		}
	}

	void setBiterateSelection(String biterate) {
		// "On", "Off" and "Auto" (any case) select HD, SD and auto; any other value leaves the
		// labels as they are.
		if ("On".equalsIgnoreCase(biterate)) {
			((TextView) rootView.findViewById(R.id.player1_tv_current_biterate))
					.setText(R.string.setting_video_format_hd);
			rootView.findViewById(R.id.player1_tv_sd).setSelected(false);
			rootView.findViewById(R.id.player1_tv_hd).setSelected(true);
			rootView.findViewById(R.id.player1_tv_auto).setSelected(false);
		} else if ("Off".equalsIgnoreCase(biterate)) {
			((TextView) rootView.findViewById(R.id.player1_tv_current_biterate))
					.setText(R.string.setting_video_format_sd);
			rootView.findViewById(R.id.player1_tv_sd).setSelected(true);
			rootView.findViewById(R.id.player1_tv_hd).setSelected(false);
			rootView.findViewById(R.id.player1_tv_auto).setSelected(false);
		} else if ("Auto".equalsIgnoreCase(biterate)) {
			((TextView) rootView.findViewById(R.id.player1_tv_current_biterate))
					.setText(R.string.setting_video_format_auto);
			rootView.findViewById(R.id.player1_tv_sd).setSelected(false);
			rootView.findViewById(R.id.player1_tv_hd).setSelected(false);
			rootView.findViewById(R.id.player1_tv_auto).setSelected(true);
		}
	}

	/**
	 * The mask and the current-bitrate label are shown one at a time; isTouchOnTalkButton treats a
	 * visible mask as a hit.
	 */
	final void showHdMask() {
		if (AppConfig.enableBitrateSwitch) {
			rootView.findViewById(R.id.player1_rl_biterate).setVisibility(
					View.VISIBLE);
			rootView.findViewById(R.id.player1_rl_hd_mask).setVisibility(
					View.VISIBLE);
			rootView.findViewById(R.id.player1_tv_current_biterate)
					.setVisibility(View.GONE);
		}
	}

	final void hideHdMask() {
		if (AppConfig.enableBitrateSwitch) {
			rootView.findViewById(R.id.player1_rl_biterate).setVisibility(
					View.VISIBLE);
			rootView.findViewById(R.id.player1_rl_hd_mask).setVisibility(
					View.GONE);
			rootView.findViewById(R.id.player1_tv_current_biterate)
					.setVisibility(View.VISIBLE);
		}
	}

    /** Looks up the views of the controls that the bar's own setup (initPlayerBar) leaves out. */
    private void initControllerViews() {
        this.audioTalkBar = new AudioTalkBar(findBarView(R.id.player1bar_ll_audio_talk));
        this.batteryView = findBarView(R.id.player1bar_rl_battery);
        this.bottomBar = (LinearLayout) findBarView(R.id.player1bar_bottom_bar);
        this.clipButton = (ImageButton) findBarView(R.id.player1bar_ib_clip);
        this.playClipButton = (ImageButton) findBarView(R.id.player1bar_ib_play_clip);
        this.recordToggle = (ImageButton) findBarView(R.id.player1bar_ib_play_state);
        // Several views are shared under different names: signalImage and batteryImage both hold
        // player1bar_bottom_iv_volume, and loadingView and archLoader both hold loutArchLoader.
        this.currentTimeText = (TextView) findBarView(R.id.player1bar_tv_current_time);
        this.fisheyeButton = (ImageButton) findBarView(R.id.player1bar_ib_shop);
        this.fullscreenButton2 = (ImageButton) findBarView(R.id.player1bar_ib_fullscreen2);
        this.fullscreenToggle = (ToggleButton) findBarView(R.id.player1bar_tb_fullscreen);
        this.hintLayout = (LinearLayout) findBarView(R.id.player1bar_ll_hint);
        this.promptLayout = (LinearLayout) findBarView(R.id.player1bar_ll_prompt);
        this.infoText = (TextView) findBarView(R.id.player1bar_tv_info);
        this.recordLayout = (LinearLayout) findBarView(R.id.player1bar_ll_record);
        this.layoutForControlbar = (LinearLayout) findBarView(R.id.player1bar_ll_event_controlbar);
        this.layoutForControlbar2 = (LinearLayout) findBarView(R.id.player1bar_ll_event_controlbar2);
        this.videoEmptiyView = findBarView(R.id.player1bar_event_empty);
        this.menuButton = (ImageButton) findBarView(R.id.player1bar_ib_menu);
        this.playbackButton = (ImageButton) findBarView(R.id.player1bar_ib_playback);
        this.titleActionGroup = (ViewGroup) findBarView(R.id.player1bar_ll_title_actions);
        this.statusText = (TextView) findBarView(R.id.player1bar_tv_status);
        this.scheduleTimeView = findBarView(R.id.player1bar_ll_schedule_time);
        this.settingsOverlay = findBarView(R.id.player1bar_settings_overlay);
        this.signalImage = (ImageView) findBarView(R.id.player1bar_bottom_iv_volume);
        this.loadingView = findBarView(R.id.loutArchLoader);
        // Set here, before initSuiteBar reads it to drop favorites and events for shared cameras.
        this.isSubuserFriend = this.cameraInfo.isSharedCamera();
    }

    // ---- members the pieces call that none of them declared ----
    CameraStatusView cameraStatusView;
    /** Whether the camera may be restarted (an HD change restarts it). */
    boolean restartAvailable = true;
    private boolean freezed;

    /** The suite layout belongs to the suite product (Ali). */
    boolean isSuiteMode() {
        return AppConfig.productType == ProductType.PrivarexAli;
    }

    boolean isIpcCamera() {
        return AppConfig.productType == ProductType.IPC;
    }

    boolean isHeMuCamera() {
        return this.hasHeMuSupport;
    }

    /**
     * The bottom bar (snapshot, volume, talk, PTZ under the video) replaces the top tool buttons:
     * the HeMu layout's bar; a gateway's player has it too, for its add button and smart-suite pages.
     */
    boolean isBottomBarShown() {
        return isHeMuLayout() || h5Enabled;
    }

    /** In landscape the controls hide themselves after a while. */
    boolean canAutoHide() {
        return this.autoHide;
    }

    /**
     * Builds a new presenter on each call; initAudioTalk keeps the first one in cameraInfoView.
     */
    DeviceStatusListener createFishTalker(boolean duplex) {
        return new AudioTalkPresenter(this, duplex);
    }

    /** Shows the top bar and tool buttons; in landscape they hide again after six seconds. */
    void showControls() {
        this.bannerShown = true;
        this.rootLayout.setVisibility(View.VISIBLE);
        this.bottomLayout2.setVisibility(View.VISIBLE);
        // In landscape with auto-hide, outside manager mode, what-code 3 hides the controls again
        // after 6 s.
        if (this.isLandscape && canAutoHide() && !isManagerMode()) {
            this.uiHandler.removeMessages(3);
            this.uiHandler.sendEmptyMessageDelayed(3, 6000L);
        }
    }

    /** Hides the top bar and tool buttons; only landscape hides them (portrait keeps them below the video). */
    void hideControls() {
        if (this.isLandscape && canAutoHide()) {
            this.bannerShown = false;
            this.rootLayout.setVisibility(View.GONE);
            this.bottomLayout2.setVisibility(View.GONE);
        }
    }

    void showLandscapeControls() {
        showControls2();
    }

    void hideLandscapeControls() {
        hideControlsDelayed(0);
    }

    boolean isLandscapeControlVisible() {
        return this.isLandscape && this.bannerShown;
    }

    void showPortraitControls() {
        this.bottomLayout2.setVisibility(View.VISIBLE);
    }

    void hidePortraitControls() {
        this.bottomLayout2.setVisibility(View.GONE);
    }

    boolean isPortraitControlVisible() {
        return this.bottomLayout2.getVisibility() == View.VISIBLE;
    }

    /** Shows the landscape controls for {@code durationMs}. */
    void showLandscapeBar(long durationMs) {
        // Shows the controls, then replaces any pending hide with one after durationMs; a long
        // beyond int range would be cut by the cast.
        showControls2();
        hideControlsDelayed((int) durationMs);
    }

    boolean isFullScreen() {
        return this.isLandscape;
    }

    /** Turns the screen to landscape (full screen) or back to portrait. */
    void setFullScreen(boolean full) {
        // The controller is locked before the request, so it does not turn the screen back by
        // itself.
        if (this.audioController != null) {
            this.audioController.setLocked(true);
        }
        this.activity.setRequestedOrientation(full ? android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                : android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    void setControlsVisible(boolean visible) {
        if (visible) {
            showControls2();
        } else {
            hideControlsDelayed(0);
        }
    }

    /** The play/pause state shown by the controls. */
    void setPlayingState(boolean playing) {
        this.isPlaying = playing;
        if (this.playPauseButton != null) {
            this.playPauseButton.setSelected(playing);
        }
    }

    /** True while the user paused the timeline. */
    boolean isPausedByUser() {
        LivePlayer player = (LivePlayer) getStreamStatus();
        // Paused by the user means a progress of 7 while the session reports not paused.
        return player != null && player.getProgress() == 7 && !this.isSpeakerOn();
    }

    void cancelUserPause() {
        // Only re-reads the recording state; a player not paused this way is left alone.
        if (isPausedByUser()) {
            updateRecordState();
        }
    }

    /** Enables or disables the controls that act on the camera (talk, snapshot, recording, PTZ, quality). */
    void setControlsEnabled(boolean enabled) {
        // Null entries are skipped, since some controls exist only in certain layouts; disabling
        // also closes the PTZ panel.
        View[] views = {this.favoriteToggle, this.refreshButton, this.motionToggle, this.magicZoomToggle, this.snapshotButton};
        for (View v : views) {
            if (v != null) {
                v.setEnabled(enabled);
            }
        }
        if (!enabled) {
            hidePtzPanel();
        }
    }

    /** The camera's video can be heard / talked to: the mute and talk buttons follow it. */
    void setAudioEnabled(boolean enabled) {
        if (this.audioToggle != null) {
            this.audioToggle.setEnabled(enabled);
        }
        if (this.favoriteToggle != null) {
            this.favoriteToggle.setEnabled(enabled);
            this.favoriteToggle.setClickable(enabled);
        }
    }

    /** The flow saver stopped the stream (true) or it runs again. */
    void setFreezed(boolean freezed) {
        // The frozen state is kept so onRenderStarted does not turn the controls back on while the
        // stream is frozen.
        this.freezed = freezed;
        setControlsEnabled(!freezed);
    }

    void onFlowSaverStopped() {
        showControls2();
    }

    /** Live view (true) or timeline playback: the go-live button and the replay row follow it. */
    void setLiveMode(boolean live, boolean followTimeline) {
        // Live disables go-live, hides the replay row and, if asked, moves the timeline to live;
        // the play/pause row shows only during playback.
        this.backButton.setEnabled(!live);
        if (live) {
            this.bottomBarLayout.setVisibility(View.GONE);
            if (followTimeline) {
                this.timeline.goLive();
            }
        }
        this.bottomActionsLayout.setVisibility(live ? View.GONE : View.VISIBLE);
    }

    /** Moves the timeline's cursor (and the time and day shown) to the playing position. */
    void seekToTime(long time) {
        // Values of 0 or less, such as the -1 that getCurrentTime returns without a session, leave
        // the timeline and day label unchanged.
        if (time > 0) {
            this.timeline.setCurrentTime(time);
            this.currentDay.setText(TimeFormatter.formatDate(this.activity, time));
        }
    }

    /** The recorded section being played. */
    CameraDataStore getCurrentClip() {
        return this.timelineLoader.findSection(getCurrentTime());
    }

    boolean hasNextClip() {
        CameraDataStore clip = getCurrentClip();
        // Looks 1 ms past the current clip's end (a clip ending at 60000 checks 60001), or past
        // the current position when no clip is found; the loader must return a list, not null.
        long end = clip != null ? clip.getEndTime() : getCurrentTime();
        return !this.timelineLoader.getSectionsAt(end + 1).isEmpty();
    }

    void playNextClip() {
        CameraDataStore clip = getCurrentClip();
        long end = clip != null ? clip.getEndTime() : getCurrentTime();
        List<CameraDataStore> next = this.timelineLoader.getSectionsAt(end + 1);
        // Plays the first section after the current clip with the rest of that list; nothing
        // happens without one or without a session.
        if (!next.isEmpty() && callbacks != null) {
            callbacks.onTimelinePlayback(next.get(0), next);
        }
    }

    /** Adds the sections from {@code from} on to the timeline being played. */
    void playFrom(long from) {
        if (callbacks != null) {
            callbacks.onTimelineAppended(from, this.timelineLoader.getSectionsAt(from));
        }
    }

    /** Plays the recordings between {@code from} and {@code to} (the range picked in manager mode). */
    void playRecordsInRange(long from, long to) {
        // Keeps the sections found at from that start before to; the first one seeks to the later
        // of from and its own start, so from 5000 and a start of 3000 seek to 5000.
        List<CameraDataStore> clips = new ArrayList<CameraDataStore>();
        for (CameraDataStore clip : this.timelineLoader.getSectionsAt(from)) {
            if (clip.getStartTime() < to) {
                clips.add(clip);
            }
        }
        if (!clips.isEmpty() && callbacks != null) {
            CameraDataStore first = clips.get(0);
            first.setSeekTime(Math.max(from, first.getStartTime()));
            callbacks.onTimelinePlayback(first, clips);
            seekToTime(first.getSeekTime());
        }
    }

    void restartSelectedPlayback() {
        playRecordsInRange(this.timeline.getSelectedStartTime(), this.timeline.getSelectedEndTime());
    }

    /** Stops timeline playback (the selected range ended, or it is to be deleted). */
    void stopPlayback() {
        setPlayingState(false);
        if (callbacks != null) {
            callbacks.onPlaybackPaused();
        }
    }

    /** Hides the waiting message of a command or load. */
    void stopStream() {
        if (callbacks != null) {
            callbacks.refreshLayout();
        }
    }

    /** Shares the clip at the timeline's centre. */
    void shareClip() {
        queryRecordAt(this.timeline.getCenterTime(), true);
    }

    /** Sends a PTZ command as a request of its own: the move and its parameters. */
    void sendPtzRequest(int command, JSONObject params) {
        // The cast makes the Object overload handle the request instead of this method calling
        // itself.
        sendPtzRequest(command, (Object) params.toString());
    }

    /**
     * Magic zoom: asks the camera to stream the part of the picture around x, y (per mille) at ratio
     * r (1000 the whole picture); its stream reports the new state (Player1Activity.onStateChanged).
     */
    void setMagicZoom(int x, int y, int ratio) {
        JSONObject area = new JSONObject();
        try {
            area.put("x", x);
            area.put("y", y);
            area.put("ratio", ratio);
        } catch (JSONException e) {
            // A failed JSON put sends nothing; otherwise the area goes out as command 68.
            return;
        }
        sendPtzRequest(68, (Object) area.toString());
    }

    /** The camera's HD setting as the controls show it. */
    void syncDeviceState(boolean hd) {
        // Maps the HD flag to "On" or "Off", the values updateVideoQualityState tests.
        updateVideoQualityState(hd ? "On" : "Off");
    }

    void updateModeSetting(String mode) {
        setBiterateSelection(mode);
    }

    /** Redraws what shows the camera's record: its name, settings badge, quality and update bar. */
    void refreshCameraInfo() {
        setCameraName(this.cameraInfo.getName());
        // Delete mode keeps its delete icon; otherwise the settings icon follows new firmware.
        if (this.avatarView != null && !this.deleteMode) {
            this.avatarView.setImageResource(this.cameraInfo.hasNewFirmware() ? R.drawable.btn_menu_setting_update : R.drawable.btn_menu_setting);
        }
        updateVideoQualityState(this.cameraInfo.getVideoQuality());
        if (this.updateBar != null) {
            this.updateBar.show();
        }
    }

    void setCameraName(String name) {
        if (this.mainTitle != null) {
            this.mainTitle.setText(name);
        }
    }

    boolean isUpdatingFirmware() {
        return this.cameraInfo.isUpdating();
    }

    /** Controls stay locked while the camera updates its firmware. */
    void applyLockState() {
        // The controls are enabled again once the camera stops updating its firmware.
        setControlsEnabled(!isUpdatingFirmware());
    }

    /** "Update this" in the player's update prompt: the camera starts updating. */
    void onConfirm() {
        // The update bar is shown again after the update starts.
        this.cameraInfo.startUpdate();
        if (this.updateBar != null) {
            this.updateBar.show();
        }
    }

    void setRestartAvailable(boolean available) {
        this.restartAvailable = available;
    }

    /** The fisheye display modes menu opens or closes. */
    void setFisheyeMenuVisible(boolean visible) {
        if (visible) {
            // The fisheye menu is anchored to shopButton.
            showFisheyeModes(this.shopButton);
        } else {
            dismissFisheyeModes();
        }
    }

    /** The video quality (resolution) menu, the HD mask, opens or closes. */
    void setResolutionMenuVisible(boolean visible) {
        if (visible) {
            showHdMask();
        } else {
            hideHdMask();
        }
    }

    /** The recording plan entry shows. */
    void setDvrButtonVisible(boolean visible) {
        // Follows the same edit and purchase gate as initPlayerBar; when the gate fails, the
        // entry's visibility is not touched.
        if (this.dateText != null && this.cameraInfo.canEdit() && AppConfig.enablePurchase) {
            this.dateText.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** Keeps the controls above a navigation bar of {@code offset} pixels. */
    void setBottomOffset(int offset) {
        // Replaces all of the bar's padding with the given bottom offset and 0 elsewhere.
        this.rootView.setPadding(0, 0, 0, offset);
    }

    void setTimelineEnabled(boolean enabled) {
        this.timeline.setEnabled(enabled);
    }

    boolean isDragToWall() {
        return this.displayMode == 10;
    }

    /** The fisheye picture is shown as a panorama (VR). */
    boolean isVrMode() {
        return this.displayMode == 8888;
    }

    boolean isSettingsPanelShowing() {
        return this.deviceController != null && this.deviceController.isShowing();
    }

    void hideSettingsPanel() {
        // Dismisses the panel but keeps the reference, unlike applyOrientation and release, which
        // also clear it.
        if (this.deviceController != null) {
            this.deviceController.dismiss();
        }
    }

    boolean isPanelExpanded() {
        return this.playerController != null && this.playerController.isExpanded();
    }

    void expandPanel() {
        if (this.playerController != null) {
            this.playerController.expand();
        }
    }

    void collapsePanel() {
        if (this.playerController != null) {
            this.playerController.collapse();
        }
    }

    /** The many-alert prompt was shown once already. */
    boolean isManyAlertShown() {
        // Reads the "ShowManyALertNew" preference, false when never written.
        return PreferenceStore.getInstance(this.activity, "GeneralInfo").getBoolean("ShowManyALertNew", false);
    }

    /** Leaves an event opened from the events page: back to live view. */
    void exitEventPlayback() {
        // The open event is cleared before the session is asked to go live on this camera.
        this.dialogConfig = null;
        if (callbacks != null) {
            callbacks.onLivePlayStarted(this.cameraInfo.getSrcId());
        }
    }

    /** A still camera: live controls off, the turn-on switch shown. */
    void showCameraOffState() {
        this.centerPanel.setVisibility(View.VISIBLE);
        this.settingsSwitch.setChecked(false, false);
    }

    void showDisconnectedState() {
        this.centerPanel.setVisibility(View.GONE);
        setAudioEnabled(false);
    }

    void resetControls() {
        setControlsEnabled(false);
        hidePtzPanel();
        dismissAddDevicePopup();
    }

    void resetPlaybackState() {
        setPlayingState(false);
        this.dialogConfig = null;
        this.timeline.goLive();
    }

    /** Starts talking to the camera over the stream's session. */
    void startAudioTalk() {
        DeviceStreamSession session = getStreamSession();
        // No session or a talk already running leaves things as they are; isTalking keeps starts
        // and stops paired.
        if (session == null || this.isTalking) {
            return;
        }
        session.startTalk(this.playerListener, 0L);
        this.isTalking = true;
        if (this.audioTalkBar != null) {
            this.audioTalkBar.show();
        }
        updateTalkButton(true);
    }

    void stopAudioTalk() {
        if (!this.isTalking) {
            return;
        }
        // The flag is cleared before the session is stopped, so a second call during the stop
        // returns early.
        this.isTalking = false;
        DeviceStreamSession session = getStreamSession();
        if (session != null) {
            session.stopTalk();
        }
        if (this.audioTalkBar != null) {
            this.audioTalkBar.hide();
        }
        updateTalkButton(false);
    }

    void updateTalkButton(boolean talking) {
        if (this.favoriteToggle != null) {
            this.favoriteToggle.setChecked(talking);
        }
        if (this.hemuTalkView != null) {
            this.hemuTalkView.setTalking(talking);
        }
        if (isBottomBarShown()) {
            // the talking row of the bottom bar: isTalkingShown reads it
            findBarView(R.id.player1bar_bottom_rl_talking).setVisibility(talking ? View.VISIBLE : View.GONE);
        }
    }

    /** The record toggle follows the player's local recording. */
    void updateRecordButton() {
        // The record toggle is unchecked when there is no player.
        LivePlayer player = (LivePlayer) getStreamStatus();
        if (this.motionToggle != null) {
            this.motionToggle.setChecked(player != null && player.getRecorder().isRecording());
        }
    }

    /** The video started to render: the controls' timer runs. */
    void onRenderStarted() {
        updateTimelineState();
        // Controls are enabled only if the stream is not frozen.
        setControlsEnabled(!this.freezed);
    }

    void onManagerModeEntered() {
        setPlayingState(false);
        showTimelineSelector(true);
    }

    void onManagerModeLeft() {
        this.timeline.clearSelection();
    }

    /** The playback entry hides for cameras that record nothing. */
    boolean shouldHidePlayback() {
        // True for cameras with neither cloud nor local storage; setupExpiredBanner then keeps the
        // playback entry hidden.
        return !this.cameraInfo.isCloudStorage() && !this.cameraInfo.isLocalStorage();
    }

    /** Fades {@code view} out over {@code durationMs} after {@code delayMs}, then hides it. */
    void fadeView(final View view, int durationMs, int delayMs) {
        // A duration and delay both 0 or less hide the view at once.
        if (durationMs <= 0 && delayMs <= 0) {
            view.setVisibility(View.GONE);
            return;
        }
        view.animate().alpha(0f).setDuration(durationMs).setStartDelay(delayMs).withEndAction(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(View.GONE);
                // Alpha is put back to 1 after hiding, so the view is opaque the next time it is
                // shown.
                view.setAlpha(1f);
            }
        });
    }
}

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
import com.arcsoft.closeli.data.TimelineSection;
import com.arcsoft.closeli.device.DeviceStatusListener;
import com.arcsoft.closeli.snapshot.NotificationHelper;
import com.arcsoft.closeli.playback.PlayerListener;
import com.arcsoft.closeli.playback.StreamListener;
import com.arcsoft.closeli.purchase.PurchaseCallback;
import com.arcsoft.closeli.share.ShareDialog;
import com.arcsoft.closeli.task.PlaybackTimelineLoader;
import com.arcsoft.closeli.task.PlayerBarListener;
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

/**
 * Owns a full-screen player window that it adds to the WindowManager in the constructor and
 * removes in release(); every listener registered in the constructor is unregistered there too.
 */
public class MediaPlayerController implements PlayerBarListener {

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
    private View bottomBar;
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
    TimelineSection currentSection;
    private AudioTalkForHeMuView heMuTalkView;
    TextView talkHintText;
    LinearLayout talkLayout;
    PlayerController playerController;
    SettingsSwitch cameraSwitch;
    View switchLayout;
    LinearLayout pagerIndicatorLayout;
    private ImageButton closeButton;
    ViewPager viewPager;
    Dialog addDeviceDialog;
    BannerView bannerWidget;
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
    DeviceController deviceController;
    private CameraSettings cameraSettings;
    private TextView timeText;
    ControllerState controllerState;
    ImageView playIcon;
    ShareDialog shareDialog;
    AlertDialog alertDialog;
    private ImageButton downButton;
    ControllerPanel controllerPanel;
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
    private DeviceStatusListener deviceStatusListener;
    Handler uiHandler2;
    private RelativeLayout rootLayout;
    private RelativeLayout playerLayout;
    private View coverView;
    private LinearLayout messageLayout;
    private ViewGroup rootLayout2;
    ToggleButton audioToggle;
    private ToggleButton recordToggle;
    ImageButton moreButton;
    private ToggleButton ptzToggle;
    TextView qualityText;
    private ToggleButton qualityToggle;
    ToggleButton bottomQualityToggle;
    TextView bottomQualityText;
    WindowManager.LayoutParams layoutParams;
    private ViewSwitcher viewSwitcher;
    final int[] windowSize = AppConfig.productType.getVideoSize();
    public boolean isLandscape = false;
    public boolean isSidePanelShown = false;
    public boolean isPlaying = false;
    private boolean firstShow = true;
    boolean bannerShown = false;
    private float zoomScale = 1.0F;
    private boolean eventHidden = false;
    boolean bottomBarVisible = false;
    boolean audioEnabled = true;
    private boolean favoritesHidden = false;
    /**
     * Holds {longer side, shorter side} of the display in pixels, whatever the current
     * orientation; a 1080x1920 portrait screen gives {1920, 1080}.
     */
    int[] controlBarLocation = new int[2];
    boolean isMuted = false;
    boolean isReleased = false;
    private boolean allowSwipe = true;
    boolean isTalking = false;
    boolean isCapturing = false;
    int displayMode = 7;
    boolean cruiseHighlighted = false;
    private boolean addPopupShown = false;
    private boolean busy = false;
    private boolean hasHeMuSupport = false;
    private AlertDialog deleteDialog = null;
    boolean h5_compatible = false;
    private final XmppCallback xmppCallback = new XmppCallbackListener(this);
    private View bannerView = null;
    private AlertDialog progressDialog = null;
    boolean isAutoRefresh = true;
    private PurchaseCallback playbackListener = new PlaybackCallback(this);
    /**
     * Locale.US keeps the digits ASCII on every device; output looks like "03-07 14:05:09 ",
     * trailing space included.
     */
    SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm:ss ", Locale.US);
    private StreamListener streamListener = new StreamCallback(this);
    Handler uiHandler = new UiMessageHandler(this);
    private Runnable hideControlsRunnable = new TimelineRefreshTask(this);
    final PlayerListener playerListener = new AudioTalkCallback(this);
    private CameraBrief cameraInfoListener = new CameraInfoCallback(this);
    private View.OnClickListener clickListener = new ControlClickListener(this);
    Activity activity;
    CameraInfo cameraInfo;
    boolean deleteMode;
    PlaybackTimelineLoader audioManager;
    CameraSession callbacks;
    private GestureCallback gestureCallback;
    private boolean hasSpeaker;
    final View rootView;
    WindowManager windowManager;
    DisplayMetrics displayMetrics;
    private LayoutForTouch touchLayout;
    AudioController audioController;

    public MediaPlayerController(Activity activity, CameraInfo cameraInfo, GestureCallback gestureCallback, CameraSession cameraSession, boolean addPopup) {
        // Registered first and unregistered first in release(), so events can only arrive while
        // the controller is fully set up.
        EventBus.a().a(this);
        this.activity = activity;
        // The match is a case-sensitive substring test on the model name.
        this.h5_compatible = cameraInfo.getModel().contains("Gateway");
        Logger.d("MediaPlayerController", "cameraInfo model = " + cameraInfo.getModel() + " isGatewayCamera = " + this.h5_compatible);
        this.audioEnabled = DeviceUtils.isPhone(this.activity);
        this.eventHidden = this.activity.getIntent().getBooleanExtra("com.privarex.ipc.FromEventPage", false);
        this.allowSwipe = PreferenceStore.getInstance(this.activity, "GeneralInfo").getBoolean("SupportDVRPlan", true);
        this.cameraInfo = cameraInfo;
        this.deleteMode = cameraInfo.isDeleteMode();
        this.cameraInfo.addListener(this.cameraInfoListener);
        this.audioManager = PlaybackTimelineLoader.getInstance();
        this.audioManager.setDeviceId(this.cameraInfo.getDeviceId());
        this.audioManager.addListener(this);
        this.callbacks = cameraSession;
        this.addPopupShown = addPopup;
        this.gestureCallback = gestureCallback;
        // hasSpeaker is assigned only in suite mode; in every other mode it keeps its default of
        // false.
        if (this.isSuiteMode()) {
            this.hasSpeaker = AppConfig.suiteSpeakerEnabled || !this.addPopupShown;
        }

        LayoutInflater inflater = LayoutInflater.from(activity);
        this.hasHeMuSupport = this.cameraInfo.isHeMuSupported();
        this.busy = this.cameraInfo.isDuplexTalkSupported();
        Logger.d("MediaPlayerController", String.format("audiotalk support duplex talk: %s : %s", cameraInfo.getDeviceId(), this.busy));
        // The branch order matters: suite mode wins over IPC, and IPC over HeMu. rootView is
        // final, so each branch must assign it exactly once.
        if (this.isSuiteMode()) {
            this.rootView = inflater.inflate(R.layout.player1bar_suite, null);
        } else if (this.isIpcCamera()) {
            // busy holds duplex-talk support here, and it picks the duplex IPC layout.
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
        // Sorting by length stores the same pair in portrait and landscape, so later rotation does
        // not change controlBarLocation.
        if (this.displayMetrics.heightPixels > this.displayMetrics.widthPixels) {
            this.controlBarLocation[0] = this.displayMetrics.heightPixels;
            this.controlBarLocation[1] = this.displayMetrics.widthPixels;
        } else {
            this.controlBarLocation[0] = this.displayMetrics.widthPixels;
            this.controlBarLocation[1] = this.displayMetrics.heightPixels;
        }
        // Needs rootView inflated above; the init calls that follow also look up views in it.
        this.touchLayout = (LayoutForTouch) this.rootView.findViewById(R.id.player1bar_viewcontainer);
        this.touchLayout.addGestureCallback(this.gestureCallback);
        this.initPlayerBar();
        this.initMessageViews();
        this.initUpdateBar();
        this.showControls2();
        Configuration configuration = activity.getResources().getConfiguration();
        WindowManager.LayoutParams params;
        // 2 is Configuration.ORIENTATION_LANDSCAPE. Both windows are MATCH_PARENT in each
        // direction and translucent; only the flags passed differ between the orientations.
        if (configuration.orientation == 2) {
            this.isLandscape = true;
            params = new WindowManager.LayoutParams(-1, -1, 2, 1288, -3);
            this.windowManager.addView(this.rootView, params);
        } else {
            this.isLandscape = false;
            params = new WindowManager.LayoutParams(-1, -1, 2, 2056, -3);
            this.windowManager.addView(this.rootView, params);
        }
        // Created after the window is attached; the thumbnail, zoom and button setup below run
        // after that.
        this.audioController = new AudioController(activity);
        this.showThumbnailWindow(activity);
        this.showZoomWindow(activity);
        this.initBottomButtons();
        this.initSuiteButtons();
        this.initVideoQuality();
        this.initHighlights(activity, this.cameraInfo);
        // Runs last so the orientation layout applies to views that already exist.
        this.applyOrientation(configuration);
    }

    /**
     * Does nothing unless AppConfig.supportVideoQuality is set. The toggles are inverted: "On"
     * (any case) unchecks both. Any other value checks both, and so does null, because
     * equalsIgnoreCase(null) returns false.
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

    /**
     * Only enabled when audio is enabled. After disableOrientationSensor() this does nothing,
     * because the controller is not recreated.
     */
    private void enableOrientationSensor(Activity activity) {
        if (this.audioController != null && this.audioEnabled) {
            this.audioController.enable();
        }
    }

    private void disableOrientationSensor() {
        if (this.audioController != null) {
            this.audioController.disable();
        }
        // Nulled so later enable calls become no-ops.
        this.audioController = null;
    }

    public void setUiHandler(Handler handler) {
        this.uiHandler2 = handler;
    }

    /**
     * Keeps the caller's array itself, so later writes to it change controlBarLocation.
     */
    public void setScreenSize(int[] size) {
        this.controlBarLocation = size;
    }

    /**
     * width and height come from the caller and are not read from surfaceView. All bounds are
     * strict, so a touch exactly on an edge is outside: with left 0 and width 100, x = 0 and x =
     * 100 both miss.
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
        // In landscape the horizontal span starts at rootLayout's left edge, not the surface's.
        if (this.isLandscape) {
            surfaceLeft = constraintLocation[0];
            surfaceRight = surfaceLeft + width;
            if (!this.bannerShown) {
                surfaceTop = surfaceLocation[1];
                surfaceBottom = surfaceTop + height;
            } else {
                // With the banner shown, the vertical span runs from the bottom of rootLayout to
                // the top of rootLayout2, and height is ignored.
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
        // In this branch any touch that misses the four buttons counts as inside, even one outside
        // the surface rectangle.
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

    public void showControls2() {
        // Drops any pending hide so a queued hide cannot undo this show.
        this.uiHandler.removeMessages(3);
        this.uiHandler.sendEmptyMessage(2);
    }

    public void hideControlsDelayed(int delayMs) {
        // Replaces an earlier pending hide, so each call restarts the delay.
        this.uiHandler.removeMessages(3);
        this.uiHandler.sendEmptyMessageDelayed(3, (long)delayMs);
    }

    public void onHide() {
        this.uiHandler.removeMessages(10013);
        this.uiHandler.removeMessages(26);
        this.hideControls();
        this.uiHandler.removeCallbacks(this.hideControlsRunnable);
        // The playing state is cleared only once the timeline is ready.
        if (this.isTimelineReady()) {
            this.setPlayingState(false);
        }
    }

    /**
     * Call once: a second call would remove views that are no longer attached, and removeView
     * throws for those.
     */
    public void release() {
        EventBus.a().c(this);
        // Sub-controllers are released and nulled one by one, each behind a null check, so any of
        // them may be absent.
        if (this.deviceController != null) {
            this.deviceController.release();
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
        // Set before the views are torn down, so code that checks it stops touching them.
        this.isReleased = true;
        this.touchLayout.removeGestureCallback(this.gestureCallback);
        // This pairs with the addView in the constructor.
        this.windowManager.removeView(this.rootView);
        this.uiHandler.removeCallbacks(this.hideControlsRunnable);
        this.timeline.release();
        this.audioTalkBar.release();
        this.audioManager.removeListener(this);
        this.cameraInfo.removeListener(this.cameraInfoListener);
        this.disableOrientationSensor();
        if (this.alertDialog != null) {
            this.alertDialog.dismiss();
            this.alertDialog = null;
        }

        // Clears every remaining message and callback on uiHandler, including ones posted while
        // the steps above ran. uiHandler2 comes from outside and is left alone.
        this.uiHandler.removeCallbacksAndMessages(null);
        // These two are removed without a null check, so they must be attached by now; only
        // extraOverlayView is optional.
        this.windowManager.removeView(this.emptyView);
        this.windowManager.removeView(this.bottomOverlay);
        if (this.extraOverlayView != null) {
            this.windowManager.removeView(this.extraOverlayView);
        }
        NotificationHelper.getInstance().clear();
    }
}

/*
 * Shows the live stream of one camera, found from the launching intent's extras, with snapshot,
 * mute, two-way talk, refresh and share-removal controls. onCreate sets the camera's time zone on
 * TimeFormatter, builds the views, registers a receiver for the app's network broadcasts and lays
 * the screen out through applyOrientation, which switches between portrait (code 1) and landscape
 * fullscreen (code 6). Playback goes through a PublicPlayerController that getOrCreatePlayer2
 * creates on demand and binds to the video view; its callback reports errors, buffering and the
 * first frame, and the first frame enables the controls. A main-thread Handler runs the delayed
 * work by message code: the one-second clock, hiding bars after three seconds, unmuting six
 * seconds after start or talk, rebuilding the player, and ending talk after a timeout. onPause
 * stops the player, onResume rebinds it, and onDestroy clears every pending message and listener.
 */
package com.arcsoft.closeli;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.events.P2pManager;
import com.arcsoft.closeli.schedule.CourseScheduleLoader;
import com.arcsoft.closeli.schedule.ScheduleEntry;
import com.arcsoft.closeli.schedule.ScheduleManager;
import com.arcsoft.closeli.snapshot.NotificationHelper;
import com.arcsoft.closeli.snapshot.SnapshotListener;
import com.arcsoft.closeli.stream.DeviceStreamSession;
import com.arcsoft.closeli.playback.PlayerListener;
import com.arcsoft.closeli.utils.BaseActivity;
import com.arcsoft.closeli.utils.DialogBuilder;
import com.arcsoft.closeli.utils.PreferenceStore;
import com.arcsoft.closeli.utils.TimeFormatter;
import com.arcsoft.closeli.widget.AudioTalkForHeMuView;
import com.arcsoft.closeli.widget.AudioTalkImageView;
import com.privarex.ipc.R;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Activity state is shared between lifecycle callbacks, the Handler, the receiver and many view
 * listeners, all on the UI thread. The fields below are the shared state: most view fields are
 * assigned once in initViews, while player, volume and the talk and fullscreen flags change at run
 * time.
 */
public class PublicCameraPlayerActivity extends BaseActivity {
    /**
     * Width and height of the video frame for the product. In portrait the player container's
     * height is the screen width times videoSize[1] divided by videoSize[0]; with a size of 16 by
     * 9 and a 1080-pixel-wide screen that is 1080 * 9 / 16 = 607 pixels, because integer division
     * drops the fraction.
     */
    static final int[] videoSize = AppConfig.productType.getVideoSize();
    /**
     * Created on demand by getOrCreatePlayer2 and set back to null by the refresh action and by
     * onDestroy. Several handlers check it for null before use, because it does not exist until
     * the first getOrCreatePlayer2 call.
     */
    PublicPlayerController player;
    /**
     * Enabled only on tablets by initOrientationAndMetrics and disabled and cleared in onDestroy.
     */
    com.arcsoft.closeli.utils.AudioController orientationListener;
    LinearLayout refreshLayout;
    ProgressBar bufferBar;
    RelativeLayout videoContainer;
    private View divideView;
    private View changxingTimeView;
    private TextView changxingTimeText;
    private TextView changxingCourseText;
    private View changxingTimeView2;
    private TextView changxingTimeText2;
    private TextView changxingCourseText2;
    ImageView volumeIcon;
    CameraInfo camera;
    /**
     * Set once in onCreate; it decides whether the HeMu bottom bar or the phone audio-talk layout
     * is built and whether the screen may rotate.
     */
    boolean isTablet;
    SurfaceView videoView;
    private TextView timeText;
    private TextView timeText2;
    View topBar2;
    private LinearLayout controlBar;
    private LinearLayout topContainer;
    View topTipsView;
    TextView tipsText;
    TextView messageText;
    ToggleButton voiceToggle;
    ImageButton screenshotButton;
    ToggleButton talkToggle;
    private ToggleButton fullscreenToggle;
    private ImageButton shareCancelButtonP;
    private ImageButton shareCancelButtonL;
    private ProgressDialog connectingDialog;
    private boolean talkAllowed = AppConfig.talkAllowedByDefault;
    /**
     * Longer screen side at index 0 and shorter side at index 1, whatever the orientation was when
     * it was measured.
     */
    int[] screenSize = new int[2];
    /**
     * True while the screen is landscape. initOrientationAndMetrics, applyOrientation and
     * onConfigurationChanged write it; the Handler, the touch overlay, crossFadeViews,
     * updateTimeDisplay and onBackPressed read it.
     */
    boolean isFullscreen = false;
    private boolean initialized = false;
    /**
     * The talk toggle uses this to decide whether a click starts or stops talking; startAudioTalk
     * clears it and stopAudioTalk sets it.
     */
    private boolean talkIdle = true;
    /**
     * Set only when startAudioTalk actually starts a talk session; the HeMu talk icon checks it so
     * that releasing the icon stops a talk only if one began.
     */
    public boolean isTalking = false;
    private AlertDialog wifiWarningDialog = null;
    private AlertDialog deleteDialog = null;
    /**
     * Player volume saved when talk starts. Message 3 resets it to 1.0, and stopAudioTalk stores
     * the mute preference as true only when the saved value is exactly 0.
     */
    private float volume = 1.0F;
    /**
     * The network receiver reacts only while this is true; onPause clears it.
     */
    boolean resumed = false;

    private AudioTalkForHeMuView audioTalkView;

    /**
     * Receives the app's two network broadcasts and, only while resumed is set, either tears
     * playback down through showNetworkLost or rebuilds it through handleNetworkReconnect.
     */
    private BroadcastReceiver s = new BroadcastReceiver() {
        public void onReceive(Context context, Intent data) {
            String action = data.getAction();
            if (action.equals("com.privarex.ipc.NetworkStateChanged")) {
                if (PublicCameraPlayerActivity.this.resumed) {
                    // On a connected-state change, a ConnectivityType of 1 counts as a loss.
                    // Without that flag, only a ReconnectivityType of 1 triggers a reconnect; any
                    // other value does nothing.
                    if (data.getBooleanExtra("ConnectedStateChanged", false)) {
                        if (data.getIntExtra("ConnectivityType", 0) == 1) {
                            PublicCameraPlayerActivity.this.showNetworkLost();
                        }
                    } else if (data.getIntExtra("ReconnectivityType", 0) == 1) {
                        PublicCameraPlayerActivity.this.handleNetworkReconnect();
                    }
                }
            } else if (action.equals("com.privarex.ipc.NetworkConnectedChanged") && PublicCameraPlayerActivity.this.resumed) {
                // An ApiFlag of -1 counts as a loss. Any other value, including the default 0 when
                // the extra is missing, rebuilds playback.
                if (data.getIntExtra("ApiFlag", 0) == -1) {
                    PublicCameraPlayerActivity.this.showNetworkLost();
                } else {
                    PublicCameraPlayerActivity.this.handleNetworkReconnect();
                }
            }
        }
    };
    /**
     * Passed to startTalk when a talk session begins. Every callback is empty, so the talk buttons
     * and panels depend only on this activity's own flags and Handler messages.
     */
    private PlayerListener talkListener = new PlayerListener() {
        public void onError(String message) {
        }

        public void onTalkStart() {
        }

        public void onTalkIdle() {
        }

        public void onTalkStop() {
        }

        public void onSizeChanged(int level, int size) {
        }
    };
    /**
     * Handles the timed messages by their what code. The Handler is created with the activity on
     * the UI thread, so every case may touch views directly.
     */
    final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // The fullscreen top control is looked up for every message, although only case 1 uses
            // it.
            View fullscreenTabBar = PublicCameraPlayerActivity.this.findViewById(R.id.public_player_rl_topcontrol);
            View fullscreenControlBar;
            switch (msg.what) {
                case 0:
                    PublicCameraPlayerActivity.this.updateTimeDisplay();
                    return;
                // Posted three seconds after applyOrientation enters landscape, and removed when
                // it returns to portrait. It slides the second top bar out and lets the player
                // recompute its layout for the larger space.
                case 1:
                    if (PublicCameraPlayerActivity.this.isFullscreen) {
                        fullscreenControlBar = fullscreenTabBar.findViewById(R.id.public_player_ll_topbar2);
                        fullscreenControlBar.startAnimation(AnimationUtils.loadAnimation(PublicCameraPlayerActivity.this.getApplicationContext(),
                                R.anim.slide_up_out));
                        fullscreenControlBar.setVisibility(View.GONE);
                        if (PublicCameraPlayerActivity.this.player != null) {
                            PublicCameraPlayerActivity.this.player.updateLayout();
                            return;
                        }
                        return;
                    }
                    return;
                case 3:
                    // Posted six seconds after playback starts and after a talk ends. Unchecking
                    // voiceToggle also runs its listener when voice is enabled, which unmutes the
                    // player and stores false for LivePreviewMute.
                    PublicCameraPlayerActivity.this.volume = 1.0F;
                    if (PublicCameraPlayerActivity.this.player != null) {
                        PublicCameraPlayerActivity.this.player.setMuted(false);
                        PublicCameraPlayerActivity.this.voiceToggle.setChecked(false);
                        return;
                    }
                    return;
                case 4:
                    // Sent by the refresh action right after player was set to null, so
                    // getOrCreatePlayer2 builds a new controller instead of reusing the old one.
                    CameraInfo camera = PublicCameraPlayerActivity.this.camera;
                    PublicCameraPlayerActivity.this.player = PublicCameraPlayerActivity.this.getOrCreatePlayer2(camera);
                    return;
                case 20:
                    // Posted by showControls three seconds after the tips view is shown; tipsText
                    // exists only when screenshots are enabled.
                    if (PublicCameraPlayerActivity.this.tipsText != null) {
                        PublicCameraPlayerActivity.this.hideControls();
                        return;
                    }
                    return;
                case 21:
                    PublicCameraPlayerActivity.this.hideTalkPanel();
                    return;
                case 10013:
                    // Posted by stopAudioTalk after AppConfig.audioTalkTimeout milliseconds while
                    // the player is playing.
                    PublicCameraPlayerActivity.this.stopAudioTalk();
                    return;
                default:
                    return;
            }
        }
    };
    /**
     * Registered with P2pManager in onCreate and removed in onDestroy. Its callbacks are empty, so
     * P2P events do not change this screen.
     */
    ResultCallback playerListener = new ResultCallback() {
        public void onResponse(com.arcsoft.closeli.events.CameraEvent event, Object data) {
        }

        public void onMessage(String message) {
        }

        public void onEvent(String action, int code, Object data) {
        }

        public void onFailure(String message) {
        }
    };
    /**
     * Receives the player's reports. Errors may tear playback down, the first frame enables the
     * controls, and buffer reports drive bufferBar.
     */
    PublicPlayerController.Callback playerCallback = new PublicPlayerController.Callback() {
        public void onPlayerError(String playerType, int errorCode) {
            // Error codes 1 and 2 are handled like a lost network; any other code is ignored.
            switch (errorCode) {
                case 1:
                case 2:
                    PublicCameraPlayerActivity.this.showNetworkLost();
                    return;
            }
        }

        public void onStartPlayer(String playerType) {
            // Schedules message 3, which unmutes the player six seconds after the picture starts.
            PublicCameraPlayerActivity.this.handler.sendEmptyMessageDelayed(3, 6000L);
            // The controls that initViews leaves disabled work once the picture plays.
            voiceToggle.setEnabled(true);
            screenshotButton.setEnabled(true);
            talkToggle.setEnabled(true);
            talkToggle.setClickable(true);
            // The HeMu controls exist only under the same tablet and shouldShowHeMuBar test that
            // initViews uses before calling initHeMuControls, so audioTalkView is not null here.
            if (isTablet && shouldShowHeMuBar()) {
                audioTalkView.setEnabled(true);
                PublicCameraPlayerActivity.this.findViewById(R.id.player1bar_bottom_tv_volume).setEnabled(true);
                volumeIcon.setEnabled(true);
                PublicCameraPlayerActivity.this.findViewById(R.id.player1bar_bottom_tv_snapshot).setEnabled(true);
                PublicCameraPlayerActivity.this.findViewById(R.id.player1bar_bottom_iv_snapshot).setEnabled(true);
                PublicCameraPlayerActivity.this.findViewById(R.id.player1bar_bottom_tv_talk).setEnabled(true);
                PublicCameraPlayerActivity.this.findViewById(R.id.player1bar_bottom_iv_talk).setEnabled(true);
            }
        }

        public void onBufferReport(String actionMode, int bufferCount) {
            // The "init" mode shows an empty bar out of 100, "update" sets progress and hides the
            // bar once the count reaches 0 or below, and "done" hides it. For example, update with
            // 40 shows 40 of 100; any other mode string is ignored.
            if (actionMode.equals("update")) {
                if (bufferCount > 0) {
                    PublicCameraPlayerActivity.this.bufferBar.setProgress(bufferCount);
                    PublicCameraPlayerActivity.this.bufferBar.setVisibility(View.VISIBLE);
                } else {
                    PublicCameraPlayerActivity.this.bufferBar.setVisibility(View.GONE);
                }
            } else if (actionMode.equals("init")) {
                PublicCameraPlayerActivity.this.bufferBar.setMax(100);
                PublicCameraPlayerActivity.this.bufferBar.setProgress(0);
                PublicCameraPlayerActivity.this.bufferBar.setVisibility(View.VISIBLE);
            } else if (actionMode.equals("done")) {
                PublicCameraPlayerActivity.this.bufferBar.setVisibility(View.GONE);
            }
        }

        // Gives the player a new snapshot file path. This is an empty string when external storage
        // is missing or has too little free space, and null when the snapshot folder cannot be
        // created.
        public String onGetImgFilePath() {
            return PublicCameraPlayerActivity.this.getSnapshotPath();
        }
    };

    /**
     * Shows the lost-connection message, then unmutes, resets, releases and stops the player. The
     * player reference is kept, so a later getOrCreatePlayer2 rebinds the same controller instead
     * of creating a new one.
     */
    final void showNetworkLost() {
        Logger.d("PublicCameraPlayerActivity", "networkLost()");
        if (messageText != null) {
            messageText.setVisibility(View.VISIBLE);
            messageText.setText(getResources().getString(R.string.lost_connection));
            Logger.d("PublicCameraPlayerActivity", "messageText set visible");
        }
        if (player != null) {
            player.setMuted(false);
            player.reset();
            player.release();
            player.stop();
        }
    }

    /**
     * A reconnect on a mobile network asks the user first, unless a previous warning dialog stored
     * the "do not warn again" choice. Otherwise it hides the message and rebinds playback at once.
     */
    final void handleNetworkReconnect() {
        boolean skipMobileWarning = PreferenceStore.getInstance(getApplicationContext(), "GeneralInfo")
                .getBoolean("com.privarex.ipc.warnninguse3gnetwork", false);
        Logger.d("PublicCameraPlayerActivity", "networkReconnect()");
        if (com.arcsoft.closeli.network.NetworkUtils.isMobileNetwork(getApplicationContext()) && !skipMobileWarning) {
            showMobileNetworkWarning();
        } else {
            messageText.setVisibility(View.GONE);
            // player is normally still set after showNetworkLost, so this rebinds the existing
            // controller.
            getOrCreatePlayer2(camera);
        }
    }

    /**
     * Any warning dialog already open is dismissed first, so only one is on screen. The new dialog
     * cannot be cancelled, so playback resumes only when the user presses OK.
     */
    private void showMobileNetworkWarning() {
        if (wifiWarningDialog != null && wifiWarningDialog.isShowing()) {
            wifiWarningDialog.dismiss();
            wifiWarningDialog = null;
        }
        View view = ((LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.warnning_change_to_3g_network_dialog, null);
        final CheckBox box = (CheckBox) view.findViewById(R.id.warnning_change_to_3g_network_dialog_cb);
        wifiWarningDialog = DialogBuilder.newBuilder(this).setView(view)
                .setTitle(getString(R.string.change_wifi_to_3g_dialog_title))
                .setPositiveButton(getString(R.string.btn_ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // A checked box stores the preference that handleNetworkReconnect
                                // reads, so later reconnects on a mobile network skip this dialog.
                                if (box.isChecked()) {
                                    PreferenceStore.getInstance(getApplicationContext(), "GeneralInfo")
                                            .putBoolean("com.privarex.ipc.warnninguse3gnetwork", true).commit();
                                }
                                messageText.setVisibility(View.GONE);
                                getOrCreatePlayer2(camera);
                            }
                        }).create();
        wifiWarningDialog.setCancelable(false);
        wifiWarningDialog.show();
    }

    /**
     * Resolves the camera, sets the time zone and listeners, builds the views and applies the
     * first layout. The order matters: initViews must run before applyOrientation, which uses
     * divideView, videoContainer, controlBar and timeText2.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d("PublicCameraPlayerActivity", "onCreate");
        setContentView(R.layout.public_camera_player);

        Intent data = getIntent();
        String publicShareId = data.getStringExtra("com.privarex.ipc.PublicShareId");
        String src = data.getStringExtra("com.privarex.ipc.src");
        // A non-empty public share id means the camera is looked up by its source id among public
        // cameras; otherwise it comes from the regular camera list. The rest of onCreate reads the
        // result without a null check.
        if (!TextUtils.isEmpty(publicShareId)) {
            camera = CameraManager.getInstance().findPublicCamera(src);
        } else {
            camera = CameraManager.getInstance().getCamera(src);
        }
        if(AppConfig.productType.needsPublicPlayerFlag()){
            AppConfig.publicPlayerFlag = true;
        }
        boolean datePatternOfUS = com.arcsoft.closeli.utils.DeviceUtils.isUsDatePattern(this);
        // The camera's own time zone is set once for all TimeFormatter output, so the clock shows
        // camera-local time together with the zone's display name.
        String timeZoneId = com.arcsoft.closeli.utils.TimeZoneUtils.getTimeZoneId(camera.getTimeZone());
        String currentTimeZone = com.arcsoft.closeli.utils.TimeZoneUtils.getDisplayName(this, com.arcsoft.closeli.utils.TimeZoneUtils.getTimeZoneId(camera.getTimeZone()));
        TimeFormatter.setTimeZone(TimeZone.getTimeZone(timeZoneId), currentTimeZone, datePatternOfUS);
        P2pManager.addListener(playerListener);
        isTablet = com.arcsoft.closeli.utils.DeviceUtils.isTablet(this);
        // Sets isFullscreen and screenSize from the current configuration; the applyOrientation
        // call below then sets isFullscreen again for the chosen layout.
        initOrientationAndMetrics();
        initViews();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.privarex.ipc.NetworkStateChanged");
        filter.addAction("com.privarex.ipc.NetworkConnectedChanged");
        registerReceiver(s, filter);
        // Tablets keep the orientation they are in. Phones are forced to sensor landscape: 6 is
        // ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, and applyOrientation uses the same
        // values, 1 for portrait and 6 for landscape.
        if (isTablet) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                applyOrientation(6);
            } else {
                applyOrientation(1);
            }
        } else {
            setRequestedOrientation(6);
            applyOrientation(6);
        }
        if (AppConfig.productType == ProductType.ChangXing) {
            // The course schedule for this camera is loaded only for this product;
            // updateChangXingCourse later reads the day entries from ScheduleManager.
            CourseScheduleLoader.getInstance().load(camera.getSrcId(), getApplicationContext());
        }
    }

    /**
     * Finds and wires the views. Buttons that need a running player start disabled, and
     * onStartPlayer enables them.
     */
    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(this);
        divideView = findViewById(R.id.divide_view);
        // Tablets get the HeMu bottom bar only when shouldShowHeMuBar allows it. Phones instead
        // inflate the audio-talk layout into the player parent and make its tips panel 300 dp
        // square, centred vertically (rule 15, CENTER_VERTICAL) against the right edge (rule 11,
        // ALIGN_PARENT_RIGHT). At a density of 2.0 that is 600 by 600 pixels.
        if (isTablet) {
            if (shouldShowHeMuBar()) {
                initHeMuControls();
            }
        } else {
            inflater.inflate(R.layout.player1bar_audiotalk, (RelativeLayout) findViewById(R.id.public_player_rl_parent), true);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) findViewById(R.id.player1bar_ll_audio_talk_tips).getLayoutParams();
            params.width = (int) (300 * com.arcsoft.closeli.utils.DeviceUtils.getDensity(this));
            params.height = (int) (300 * com.arcsoft.closeli.utils.DeviceUtils.getDensity(this));
            params.addRule(15);
            params.addRule(11);
            findViewById(R.id.player1bar_ll_audio_talk_tips).setLayoutParams(params);
        }
        // Both the portrait and the landscape titles show the camera name, with the second copying
        // the first's text, and tapping either opens the share-removal confirmation.
        TextView cameraName = (TextView) findViewById(R.id.public_player_tv_title);
        cameraName.setText(camera.getName());
        cameraName.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                PublicCameraPlayerActivity.this.showDeleteConfirmDialog();
            }
        });
        cameraName = (TextView) findViewById(R.id.public_player_tv_title2);
        cameraName.setText(((TextView) findViewById(R.id.public_player_tv_title)).getText());
        cameraName.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                PublicCameraPlayerActivity.this.showDeleteConfirmDialog();
            }
        });
        this.timeText = (TextView) findViewById(R.id.public_player_tv_time);
        this.timeText2 = (TextView) findViewById(R.id.public_player_tv_time2);
        this.messageText = (TextView) findViewById(R.id.public_camera_text_msg);
        this.topBar2 = findViewById(R.id.public_player_ll_topbar2);
        this.videoView = (SurfaceView) findViewById(R.id.public_player_videoview);
        // The surface takes its size from the layout and a device-chosen pixel format. Type 0 is
        // SurfaceHolder.SURFACE_TYPE_NORMAL.
        SurfaceHolder surface = this.videoView.getHolder();
        surface.setSizeFromLayout();
        surface.setFormat(com.arcsoft.closeli.utils.DeviceUtils.getPixelFormat());
        surface.setType(0);
        shareCancelButtonP = (ImageButton) findViewById(R.id.public_player_btn_share_cancel_p);
        shareCancelButtonP.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteConfirmDialog();
            }
        });
        refreshLayout = (LinearLayout) findViewById(R.id.player1bar_ll_refresh);
        // Refresh stops the current player, cancels any pending unmute, drops the reference and
        // posts message 4, so a brand-new controller is built on the Handler's next pass.
        refreshLayout.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Logger.d("PublicCameraPlayerActivity", "btn refresh action");
                if (player != null) {
                    player.stop();
                }
                handler.removeMessages(3);
                player = null;
                handler.sendEmptyMessage(4);
            }
        });
        bufferBar = (ProgressBar) findViewById(R.id.videobufferbar);
        videoContainer = (RelativeLayout) findViewById(R.id.public_player_videoviewcontainer);
        // While the talk panel is visible, a press that lands inside this view's rectangle but
        // outside the talk panel's rectangle closes the panel. The listener returns true, so the
        // view consumes every touch.
        findViewById(R.id.player1).setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                View talkPanel = PublicCameraPlayerActivity.this.findViewById(R.id.player1bar_bottom_rl_talking);
                if (talkPanel.getVisibility() == View.VISIBLE && event.getAction() == MotionEvent.ACTION_DOWN) {
                    Rect videoRect = new Rect();
                    v.getGlobalVisibleRect(videoRect);
                    boolean outOf = videoRect.contains((int) event.getX(), (int) event.getY());
                    Rect talkRect = new Rect();
                    findViewById(R.id.player1bar_bottom_rl_talking).getGlobalVisibleRect(talkRect);
                    boolean outOf2 = talkRect.contains((int) event.getX(), (int) event.getY());
                    if (outOf && !outOf2) {
                        hideTalkPanel();
                    }
                }
                return true;
            }
        });

        shareCancelButtonL = (ImageButton) findViewById(R.id.public_player_btn_share_cancel_l);
        shareCancelButtonL.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteConfirmDialog();
            }
        });

        // The fullscreen toggle is shown only on tablets. Checking it asks for sensor landscape
        // and unchecking asks for portrait; the configuration change that follows runs
        // applyOrientation, which sets the toggle to the same state, and the listener fires only
        // on a real change.
        this.fullscreenToggle = (ToggleButton) findViewById(R.id.public_player_tbtn__fullscreen);
        if (com.arcsoft.closeli.utils.DeviceUtils.isTablet(this)) {
            this.fullscreenToggle.setVisibility(View.VISIBLE);
        } else {
            this.fullscreenToggle.setVisibility(View.GONE);
        }
        this.fullscreenToggle.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    PublicCameraPlayerActivity.this
                            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                } else {
                    PublicCameraPlayerActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        });

        View v = findViewById(R.id.public_player_v_touch);
        // This overlay is visible only in landscape, as applyOrientation sets it, and a press
        // there slides the fullscreen top controls in or out.
        v.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN && PublicCameraPlayerActivity.this.isFullscreen) {
                    // Toggle the fullscreen top controls on tap
                    View view = findViewById(R.id.public_player_rl_topcontrol);
                    if (view.getVisibility() == View.VISIBLE) {
                        view.startAnimation(AnimationUtils.loadAnimation(PublicCameraPlayerActivity.this.getApplicationContext(), R.anim.slide_up_out));
                        view.setVisibility(View.GONE);
                    } else {
                        view.startAnimation(AnimationUtils.loadAnimation(PublicCameraPlayerActivity.this.getApplicationContext(), R.anim.slide_down_in));
                        view.setVisibility(View.VISIBLE);
                    }
                }
                return true;
            }
        });
        // A checked voice toggle means muted. The saved LivePreviewMute state is applied before
        // the listener is attached, so restoring it writes nothing; the listener mutes the player
        // and saves the new state.
        voiceToggle = (ToggleButton) findViewById(R.id.public_player_btn_voice);
        voiceToggle.setEnabled(false);
        if (AppConfig.enableVoice) {
            PreferenceStore settings = PreferenceStore.getInstance(getApplicationContext(), "GeneralInfo");
            if (settings.getBoolean("LivePreviewMute", false)) {
                voiceToggle.setChecked(true);
            }
            voiceToggle.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    Logger.d("PublicCameraPlayerActivity", "btn voice checked: " + String.valueOf(isChecked));
                    player.setMuted(isChecked);
                    settings.putBoolean("LivePreviewMute", isChecked).commit();
                }
            });
        } else {
            voiceToggle.setVisibility(View.GONE);
        }
        screenshotButton = (ImageButton) findViewById(R.id.public_player_btn_screenshot);
        screenshotButton.setEnabled(false);
        if (AppConfig.enableScreenshot) {
            topTipsView = findViewById(R.id.public_camera_ll_top_tips);
            tipsText = (TextView) findViewById(R.id.public_camera_tv_tips);
            // A custom touch handler replaces the click: a press marks the button pressed, and a
            // release takes a snapshot only if the button still reads as pressed and a player
            // exists. Every event is consumed.
            screenshotButton.setOnTouchListener(new OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            PublicCameraPlayerActivity.this.findViewById(R.id.public_player_btn_screenshot).setPressed(true);
                            return true;
                        case MotionEvent.ACTION_UP:
                            if (!PublicCameraPlayerActivity.this.findViewById(R.id.public_player_btn_screenshot).isPressed()) {
                                return true;
                            }
                            if (PublicCameraPlayerActivity.this.player != null) {
                                takeScreenshot();
                            }
                            return true;
                        default:
                            return true;
                    }
                }
            });
        } else {
            screenshotButton.setVisibility(View.GONE);
        }

        findViewById(R.id.player1bar_ll_audio_talk_tips);
        // When audio talk is enabled, the talk toggle starts disabled and unclickable, and
        // onStartPlayer turns it on. Each click starts or stops talking according to talkIdle.
        talkToggle = (ToggleButton) findViewById(R.id.public_player_tbtn_talk);
        if (AppConfig.enableAudioTalk) {
            talkToggle.setEnabled(false);
            talkToggle.setClickable(false);
            talkToggle.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    Logger.d("PublicCameraPlayerActivity", "btn audio talk clicked");
                    if (talkIdle) {
                        startAudioTalk();
                    } else {
                        stopAudioTalk();
                    }
                }
            });
        } else {
            talkToggle.setVisibility(View.GONE);
        }

        this.controlBar = (LinearLayout) findViewById(R.id.public_player_control_bar);
        this.topContainer = (LinearLayout) findViewById(R.id.public_camera_ll_topContainer);
        // The top container consumes every touch, so taps on it do not reach the views beneath.
        topContainer.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // Public cameras cannot be unshared or talked to, so the share-cancel, talk, snapshot and
        // divider views are hidden.
        if (camera.isPublicCamera()) {
            shareCancelButtonP.setVisibility(View.GONE);
            findViewById(R.id.public_player_rl_audio_talk).setVisibility(View.GONE);
            findViewById(R.id.public_player_rl_snapshot).setVisibility(View.GONE);
            findViewById(R.id.public_player_btn_share_cancel_l).setVisibility(View.GONE);
            findViewById(R.id.public_player_v_divider).setVisibility(View.GONE);
        }
        // The course labels are looked up only for this product. For other products these fields
        // stay null, and every use of them sits behind the same product check.
        if (AppConfig.productType == ProductType.ChangXing) {
            changxingTimeView = findViewById(R.id.changxing_player1bar_text_time);
            changxingTimeText = (TextView) findViewById(R.id.changxing_player1bar_text_time_time);
            changxingCourseText = (TextView) findViewById(R.id.changxing_player1bar_text_time_course);
            changxingTimeView2 = findViewById(R.id.changxing_player1bar_text_time2);
            changxingTimeText2 = (TextView) findViewById(R.id.changxing_player1bar_text_time_time2);
            changxingCourseText2 = (TextView) findViewById(R.id.changxing_player1bar_text_time_course2);
        }
    }

    /**
     * Shows the HeMu bottom bar in place of the portrait control bar. Its volume, snapshot and
     * talk controls start disabled and onStartPlayer enables them.
     */
    private void initHeMuControls() {
        findViewById(R.id.public_player_rl_bottoms).setVisibility(View.VISIBLE);
        findViewById(R.id.public_player_controlBar_container_p).setVisibility(View.GONE);
        audioTalkView = (AudioTalkForHeMuView) findViewById(R.id.player1bar_bottom_atv_talking);
        audioTalkView.setEnabled(false);
        findViewById(R.id.player1bar_bottom_tv_volume).setEnabled(false);
        volumeIcon = (ImageView) findViewById(R.id.player1bar_bottom_iv_volume);
        final PreferenceStore settings = PreferenceStore.getInstance(getApplicationContext(),
                "GeneralInfo");
        // The mute icon reflects the stored LivePreviewMute preference before any player exists.
        if (settings.getBoolean("LivePreviewMute", false)) {
            volumeIcon.setImageResource(R.drawable.hemu_mute_style);
        } else {
            volumeIcon.setImageResource(R.drawable.hemu_volume_style);
        }
        volumeIcon.setEnabled(false);
        volumeIcon.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // A tap flips the player's mute state, stores the new state and swaps the icon;
                // before the player exists, a tap does nothing.
                if (player != null) {
                    Logger.d("PublicCameraPlayerActivity", (player.isMuted() ? "off" : "on")
                            + " mute status of hemu bar");
                    player.setMuted(!player.isMuted());
                    settings.putBoolean("LivePreviewMute", player.isMuted()).commit();
                    if (player.isMuted()) {
                        volumeIcon
                                .setImageResource(R.drawable.hemu_mute_style);
                    } else {
                        volumeIcon
                                .setImageResource(R.drawable.hemu_volume_style);
                    }
                }
            }
        });

        findViewById(R.id.player1bar_bottom_tv_snapshot).setEnabled(false);
        View snapshotIcon = findViewById(R.id.player1bar_bottom_iv_snapshot);
        snapshotIcon.setEnabled(false);
        snapshotIcon.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (player != null) {
                    Logger.d("PublicCameraPlayerActivity", "take screenshot from hemu bar");
                    takeScreenshot();
                }
            }
        });

        findViewById(R.id.player1bar_bottom_tv_talk).setEnabled(false);
        AudioTalkImageView talkIcon = (AudioTalkImageView) findViewById(R.id.player1bar_bottom_iv_talk);
        talkIcon.setEnabled(false);
        // Pressing the talk icon starts a talk. Releasing it stops the talk only if a talk session
        // actually began, which is what isTalking records.
        talkIcon.setAudioTalkViewListener(new AudioTalkImageView.OnAudioTalkViewListener() {
            @Override
            public void stopTouchEvent() {
                if (isTalking) {
                    stopAudioTalk();
                }
            }

            @Override
            public void startTouchEvent() {
                startAudioTalk();
            }
        });
        // Cameras that report no audio support lose the centre talk area; isInstance is also false
        // when camera is null.
        if (CameraInfo.class.isInstance(camera) && !camera.supportsAudio()) {
            findViewById(R.id.player1bar_bottom_rl_center).setVisibility(
                    View.GONE);
        }
    }

    /**
     * True for a ChinaMobile tablet, or whenever either HeMu config flag is set, even on a phone.
     * Callers that touch audioTalkView therefore also check it for null, because it is created
     * only on tablets.
     */
    final boolean shouldShowHeMuBar() {
        return (AppConfig.productType == ProductType.ChinaMobile && isTablet) || AppConfig.heMuBarEnabled || AppConfig.heMuBarPreferred;
    }

    /**
     * Logs the event and asks NotificationHelper to capture the player's video to a new path. The
     * listener shows a failure toast when the path step returns an empty message, and on the
     * "taken" step shows success only when errcode is 0.
     */
    final void takeScreenshot() {
        IPCamApplication.getInstance().logEvent("screenshots_taken");
        NotificationHelper.getInstance().takeSnapshot(getApplicationContext(), player.videoPlayer, getSnapshotPath(), new SnapshotListener() {
            public void onResult(String action, Map metaData) {
                String message;
                if (action.equals("getimgorvideofilepath")) {
                    message = (String) metaData.get("msg");
                    if (TextUtils.isEmpty(message)) {
                        Toast.makeText(getApplicationContext(), R.string.err_snapshot_failed, Toast.LENGTH_SHORT).show();
                    }
                } else if (action.equals("notifypicturehasbeentaken")) {
                    message = (String) metaData.get("msg");
                    int errcode = ((Integer) metaData.get("errcode")).intValue();
                    if (errcode == 0) {
                        Toast.makeText(getApplicationContext(), R.string.tips_snapshot_succeeded, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getApplicationContext(), R.string.err_snapshot_failed, Toast.LENGTH_SHORT).show();
                    }
                    // The screenshot button is made visible again after each capture result.
                    screenshotButton.setVisibility(View.VISIBLE);
                    Logger.d("PublicCameraPlayerActivity", "onReceive receive scr FEED_BACK_INFO_ID_ON_NOTIFY_SCREENSHOT_TAKEN,errcode:" + errcode + ",errmsg: " + message);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The Privarex product always leaves on back. Others leave unless a tablet is in
        // fullscreen, where back returns to portrait first.
        if (AppConfig.productType == ProductType.Privarex) {
            super.onBackPressed();
        } else if (!isFullscreen || !com.arcsoft.closeli.utils.DeviceUtils.isTablet(getApplicationContext())) {
            super.onBackPressed();
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Fades viewIn in and viewOut out over 250 ms. When the fade-out ends, viewOut is hidden only
     * in fullscreen; in portrait it is set visible again, so the fade there is only a flash.
     */
    final void crossFadeViews(View viewIn, View viewOut) {
        if (viewIn != null) {
            AlphaAnimation fadeInAnim = new AlphaAnimation(0.0F, 1.0F);
            fadeInAnim.setDuration(250L);
            viewIn.setVisibility(View.VISIBLE);
            viewIn.startAnimation(fadeInAnim);
        }
        if (viewOut != null) {
            final View view = viewOut;
            AlphaAnimation fadeOutAnim = new AlphaAnimation(1.0F, 0.0F);
            fadeOutAnim.setDuration(250L);
            fadeOutAnim.setAnimationListener(new AnimationListener() {
                public void onAnimationStart(Animation animation) {
                }

                public void onAnimationEnd(Animation animation) {
                    if (isFullscreen) {
                        view.setVisibility(View.GONE);
                    } else {
                        view.setVisibility(View.VISIBLE);
                    }
                }

                public void onAnimationRepeat(Animation animation) {
                }
            });
            viewOut.setVisibility(View.VISIBLE);
            viewOut.startAnimation(fadeOutAnim);
        }
    }

    /**
     * For example, a 1080 by 1920 portrait display stores screenSize as {1920, 1080}, and the same
     * display in landscape gives the same values.
     */
    private void initOrientationAndMetrics() {
        this.orientationListener = new com.arcsoft.closeli.utils.AudioController(this);
        if (!isTablet) {
            this.orientationListener.disable();
        } else {
            this.orientationListener.enable();
        }
        isFullscreen = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        if (metrics.heightPixels > metrics.widthPixels) {
            screenSize[0] = metrics.heightPixels;
            screenSize[1] = metrics.widthPixels;
        } else {
            screenSize[0] = metrics.widthPixels;
            screenSize[1] = metrics.heightPixels;
        }
    }

    /**
     * Clears resumed so the receiver stops reacting, then stops and releases the player while
     * keeping its reference for onResume. Unregistering is wrapped in a catch because Android
     * throws IllegalArgumentException for a receiver that is not registered.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Logger.d("PublicCameraPlayerActivity", "onPause()");
        this.resumed = false;
        stopPlayer();
        try {
            unregisterReceiver(this.s);
        } catch (Exception ignored) {
        }
    }

    /**
     * Resets any existing player, shows the lost-connection text if there is no network, and
     * rebinds playback. It then unregisters and registers the receiver again, so exactly one
     * registration exists whether this follows onCreate or onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Logger.d("PublicCameraPlayerActivity", "onResume()");
        if (player != null) {
            player.setMuted(false);
            player.reset();
        }
        if (!com.arcsoft.closeli.network.NetworkUtils.isNetworkAvailable()) {
            messageText.setVisibility(View.VISIBLE);
            messageText.setText(getResources().getString(R.string.lost_connection));
        } else {
            messageText.setVisibility(View.INVISIBLE);
        }
        getOrCreatePlayer2(camera);
        try {
            unregisterReceiver(s);
        } catch (Exception ignored) {
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.privarex.ipc.NetworkStateChanged");
        filter.addAction("com.privarex.ipc.NetworkConnectedChanged");
        registerReceiver(s, filter);
    }

    /**
     * Removing all callbacks and messages also ends the one-second clock loop and any pending
     * hide, unmute or talk timeout. player is only dropped here, because onPause has already
     * stopped and released it.
     */
    @Override
    public void onDestroy() {
        Logger.d("PublicCameraPlayerActivity", "onDestroy()");
        handler.removeCallbacksAndMessages(null);
        P2pManager.removeListener(playerListener);
        NotificationHelper.getInstance().clear();
        player = null;
        try {
            unregisterReceiver(s);
        } catch (Exception ignored) {
        }
        if (this.orientationListener != null) {
            this.orientationListener.disable();
            this.orientationListener = null;
        }
        super.onDestroy();
    }

    /**
     * A new controller is made only when none exists and the argument is not null; the argument is
     * cast to CameraInfo. The later checks read this.camera rather than the argument. The view is
     * bound only when the camera's schedule is on and it is online; otherwise a message explains
     * why there is no picture.
     */
    private PublicPlayerController getOrCreatePlayer2(Object camera) {
        if (player == null && camera != null) {
            Logger.d("PublicCameraPlayerActivity", "getOrCreatePlayer()");
            player = new PublicPlayerController(this, playerCallback, (CameraInfo) camera);
        }
        player.setFullscreen(this.isFullscreen);
        View videoParent = findViewById(R.id.player1);
        if (!this.camera.isScheduleOn()) {
            this.messageText.setText(getResources().getString(R.string.camera_list_tips_off));
            this.messageText.setVisibility(View.VISIBLE);
        } else if (!this.camera.isOnline()) {
            this.messageText.setText(getResources().getString(R.string.camera_list_tips_disconnect));
            this.messageText.setVisibility(View.VISIBLE);
        } else {
            Logger.d("PublicCameraPlayerActivity", "getOrCreatePlayer() bindPlayView");
            if (videoParent != null) {
                player.bindPlayView(videoParent);
            }
        }
        return player;
    }

    /**
     * Stops and releases the controller but keeps the reference, so onResume can reset and rebind
     * the same object.
     */
    final void stopPlayer() {
        if (player != null) {
            player.stop();
            player.release();
        }
    }

    /**
     * Runs only when the talk panel is hidden. The panel zooms in while the volume and snapshot
     * panels slide out and stay off-screen through setFillAfter, and their icons stop taking
     * clicks so they cannot be pressed while hidden. The talk button shrinks.
     */
    private void showTalkPanel() {
        View talkPanel = findViewById(R.id.player1bar_bottom_rl_talking);
        if (talkPanel.getVisibility() != View.VISIBLE) {
            if (audioTalkView != null) {
                audioTalkView.setTalking(true);
            }
            talkPanel.clearAnimation();
            talkPanel.setVisibility(View.VISIBLE);
            talkPanel.startAnimation(AnimationUtils.loadAnimation(
                    getApplicationContext(), R.anim.zoom_out_to_normal));
            Logger.d("TestAudioTalk", "Show talk");
            // Hide volume panel
            findViewById(R.id.player1bar_bottom_iv_volume).setClickable(false);
            View volumePanel = findViewById(
                    R.id.player1bar_bottom_rl_volume);
            Animation hideVolume = AnimationUtils.loadAnimation(
                    getApplicationContext(), R.anim.slide_left_out);
            hideVolume.setFillAfter(true);
            volumePanel.clearAnimation();
            volumePanel.startAnimation(hideVolume);
            // Hide snapshot panel
            findViewById(R.id.player1bar_bottom_iv_snapshot)
                    .setClickable(false);
            View snapshotPanel = findViewById(
                    R.id.player1bar_bottom_rl_snapshot);
            Animation hideSnapshot = AnimationUtils.loadAnimation(
                    getApplicationContext(), R.anim.slide_right_out);
            hideSnapshot.setFillAfter(true);
            snapshotPanel.clearAnimation();
            snapshotPanel.startAnimation(hideSnapshot);
            View talkButton = findViewById(
                    R.id.player1bar_bottom_rl_talk);
            Animation hideTalk = AnimationUtils.loadAnimation(
                    getApplicationContext(), R.anim.zoom_out_to_small);
            hideTalk.setFillAfter(true);
            hideTalk.setAnimationListener(new AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            talkButton.startAnimation(hideTalk);
        }
    }

    /**
     * Reverses showTalkPanel. The panel is kept visible while its zoom-out animation runs and is
     * set to GONE only when the animation ends; the volume and snapshot icons take clicks again as
     * their panels slide back in.
     */
    final void hideTalkPanel() {
        View talkPanel = findViewById(R.id.player1bar_bottom_rl_talking);
        if (talkPanel.getVisibility() == View.VISIBLE) {
            if (audioTalkView != null) {
                audioTalkView.setTalking(false);
            }
            final Animation animation = AnimationUtils.loadAnimation(
                    getApplicationContext(), R.anim.zoom_in_to_large);
            animation.setAnimationListener(new AnimationListener() {
                @Override
                public void onAnimationStart(Animation anim) {
                }

                @Override
                public void onAnimationEnd(Animation anim) {
                    talkPanel.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation anim) {
                }
            });
            talkPanel.clearAnimation();
            talkPanel.setVisibility(View.VISIBLE);
            talkPanel.startAnimation(animation);
            Logger.d("TestAudioTalk", "Hide talk");
            // Show volume panel
            findViewById(R.id.player1bar_bottom_iv_volume).setClickable(true);
            View volumePanel = findViewById(
                    R.id.player1bar_bottom_rl_volume);
            Animation showVolume = AnimationUtils.loadAnimation(
                    getApplicationContext(), R.anim.slide_left_in);
            showVolume.setFillAfter(true);
            volumePanel.clearAnimation();
            volumePanel.startAnimation(showVolume);
            // Show snapshot panel
            findViewById(R.id.player1bar_bottom_iv_snapshot).setClickable(true);
            View snapshotPanel = findViewById(
                    R.id.player1bar_bottom_rl_snapshot);
            Animation showSnapshot = AnimationUtils.loadAnimation(
                    getApplicationContext(), R.anim.slide_right_in);
            showSnapshot.setFillAfter(true);
            snapshotPanel.clearAnimation();
            snapshotPanel.startAnimation(showSnapshot);
            View talkButton = findViewById(R.id.player1bar_bottom_rl_talk);
            Animation showTalk = AnimationUtils.loadAnimation(
                    getApplicationContext(), R.anim.zoom_in_to_normal);
            talkButton.startAnimation(showTalk);
        }
    }

    /**
     * Updates isFullscreen from the new orientation. A playing player keeps its previous
     * fullscreen state, while an idle player follows the new orientation. The matching
     * applyOrientation layout is then applied.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Logger.d("PublicCameraPlayerActivity", "onConfigurationChanged");
        isFullscreen = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (player != null && !isFinishing()) {
            if (player.isPlaying()) {
                player.setFullscreen(player.lastFullscreen);
            } else {
                player.setFullscreen(isFullscreen);
            }
        }
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            applyOrientation(1);
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            applyOrientation(6);
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Reads the stream time and, with the HeMu bar, the audio level for the talk view. Labels
     * change only when the time is above 0, so with no player they keep their last text. A new
     * tick is posted one second later every time, so once started the clock runs until onDestroy
     * clears the messages.
     */
    final void updateTimeDisplay() {
        long time;
        if (player != null) {
            time = player.getCurrentTime();
            if (shouldShowHeMuBar() && audioTalkView != null) {
                audioTalkView.setDecile(player.getAudioDecile());
            }
        } else {
            time = 0L;
        }
        if (time > 0L) {
            String timeString;
            if (AppConfig.useAltTimeFormat) {
                timeString = com.arcsoft.closeli.utils.TimeFormatter.formatTimeAlt(this, time);
            } else {
                timeString = com.arcsoft.closeli.utils.TimeFormatter.formatTime(this, time);
            }
            timeText.setText(timeString);
            timeText2.setText(timeString);
            // The landscape label is only ever made visible here; applyOrientation hides it again
            // when it has no text.
            if (isFullscreen) {
                timeText2.setVisibility(View.VISIBLE);
            }
            // This product shows its own time and course labels instead of the normal ones.
            if (AppConfig.productType == ProductType.ChangXing) {
                updateChangXingCourse(time);
            }
        }
        handler.sendEmptyMessageDelayed(0, 1000L);
    }

    /**
     * Moves the single controlBar instance between the portrait and landscape containers. It is
     * removed from one container before being added to the other, because a view can have only one
     * parent, and the indexOfChild check prevents adding it twice. In landscape it wraps its
     * content; in portrait it fills the width and is inserted first.
     */
    private void moveControlBar(boolean isFullScreen) {
        RelativeLayout portraitControlBarContainer = (RelativeLayout) findViewById(R.id.public_player_controlBar_container_p);
        RelativeLayout landscapeControlBarContainer = (RelativeLayout) findViewById(R.id.public_player_controlBar_container_l);
        RelativeLayout.LayoutParams controlBarLP = (RelativeLayout.LayoutParams) controlBar.getLayoutParams();
        if (isFullScreen) {
            portraitControlBarContainer.removeView(controlBar);
            controlBarLP.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            if (landscapeControlBarContainer.indexOfChild(controlBar) == -1) {
                landscapeControlBarContainer.addView(controlBar);
            }
        } else {
            landscapeControlBarContainer.removeView(controlBar);
            controlBarLP.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            if (portraitControlBarContainer.indexOfChild(controlBar) == -1) {
                portraitControlBarContainer.addView(controlBar, 0);
            }
        }
    }

    /**
     * Only 1 (portrait) and 6 (landscape) are handled; any other value changes nothing.
     */
    private void applyOrientation(int orientation) {
        RelativeLayout.LayoutParams lp;
        if (1 == orientation) {
            isFullscreen = false;
            divideView.setVisibility(View.VISIBLE);
            View topContainer = findViewById(R.id.public_camera_ll_topContainer);
            ViewGroup.LayoutParams topContainerParams = topContainer.getLayoutParams();
            topContainerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            topContainerParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            topContainer.setLayoutParams(topContainerParams);
            View playerContainer = findViewById(R.id.public_player_rl_parent);
            ViewGroup.LayoutParams playerContainerParams = playerContainer.getLayoutParams();
            playerContainerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // For example, with a 1080-pixel-wide screen and a video size of 16 by 9, the
            // container height is 1080 * 9 / 16 = 607 pixels.
            playerContainerParams.height = com.arcsoft.closeli.utils.DeviceUtils.getScreenWidth(getApplicationContext()) * videoSize[1] / videoSize[0];
            playerContainer.setLayoutParams(playerContainerParams);

            lp = (RelativeLayout.LayoutParams) this.videoContainer.getLayoutParams();
            // Portrait pins the video to the top. Landscape clears this rule with 0 and centres
            // the video instead.
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);

            this.videoContainer.requestLayout();
            findViewById(R.id.public_player_ll_topbar).setVisibility(View.VISIBLE);
            findViewById(R.id.public_player_tv_time).setVisibility(View.VISIBLE);
            findViewById(R.id.public_player_rl_topcontrol).setVisibility(View.GONE);
            findViewById(R.id.public_player_v_touch).setVisibility(View.GONE);
            findViewById(R.id.public_player_rl_parent).setBackgroundColor(
                    getResources().getColor(R.color.clr_camera_item_bg));
            if (this.fullscreenToggle != null) {
                this.fullscreenToggle.setChecked(false);
            }
            // Leaving fullscreen brings back the status bar, and the control bar moves back under
            // the video.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            moveControlBar(isFullscreen);
            if (player != null) {
                player.updateLayout();
            }
            // Cancels the pending auto-hide of the landscape top bar so it cannot fire after the
            // switch to portrait.
            handler.removeMessages(1);
            // This product shows its bottom buttons and hides the talk, fullscreen and
            // share-cancel controls in portrait; the bottom buttons' click listeners do nothing.
            if (AppConfig.productType == ProductType.ChangXing) {
                findViewById(R.id.public_camera_player_changxing_bottom_btns).setVisibility(View.VISIBLE);
                findViewById(R.id.public_camera_player_divider).setVisibility(View.GONE);
                findViewById(R.id.public_player_rl_audio_talk).setVisibility(View.GONE);
                findViewById(R.id.public_player_rl_fullscreen).setVisibility(View.GONE);
                shareCancelButtonP.setVisibility(View.GONE);
                findViewById(R.id.public_camera_player_changxing_bottom_btn_syllabus).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                findViewById(R.id.public_camera_player_changxing_bottom_btn_course_analysis).setOnClickListener(
                        new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                findViewById(R.id.public_camera_player_changxing_bottom_btn_stage_analysis).setOnClickListener(
                        new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
            }
        } else if (6 == orientation) {
            isFullscreen = true;
            divideView.setVisibility(View.GONE);
            // In landscape the time label appears only once it holds text, which updateTimeDisplay
            // fills in after the first tick with a positive time.
            if (!TextUtils.isEmpty(timeText2.getText().toString())) {
                timeText2.setVisibility(View.VISIBLE);
            } else {
                timeText2.setVisibility(View.GONE);
            }
            // This product replaces the normal landscape time label with its own landscape course
            // label.
            if (AppConfig.productType == ProductType.ChangXing) {
                changxingTimeView.setVisibility(View.GONE);
                timeText2.setVisibility(View.GONE);
                changxingTimeView2.setVisibility(View.VISIBLE);
            }
            View topContainer = findViewById(R.id.public_camera_ll_topContainer);
            ViewGroup.LayoutParams topContainerParams = topContainer.getLayoutParams();
            topContainerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            topContainerParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            topContainer.setLayoutParams(topContainerParams);
            View playerContainer = findViewById(R.id.public_player_rl_parent);
            ViewGroup.LayoutParams playerContainerParams = playerContainer.getLayoutParams();
            playerContainerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            playerContainerParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            playerContainer.setLayoutParams(playerContainerParams);

            lp = (RelativeLayout.LayoutParams) videoContainer.getLayoutParams();
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            videoContainer.requestLayout();
            findViewById(R.id.public_player_ll_topbar).setVisibility(View.GONE);
            findViewById(R.id.public_player_tv_time).setVisibility(View.GONE);
            findViewById(R.id.public_player_rl_topcontrol).setVisibility(View.VISIBLE);
            findViewById(R.id.public_player_v_touch).setVisibility(View.VISIBLE);
            findViewById(R.id.public_player_rl_parent).setBackgroundColor(
                    getResources().getColor(R.color.clr_black));
            if (this.fullscreenToggle != null) {
                this.fullscreenToggle.setChecked(true);
            }
            // The window goes fullscreen, and the second top bar is shown until message 1 hides it
            // three seconds later.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            this.topBar2.setVisibility(View.VISIBLE);
            moveControlBar(isFullscreen);
            if (player != null) {
                player.updateLayout();
            }
            handler.sendEmptyMessageDelayed(1, 3 * 1000);
        }
    }

    /**
     * Returns an empty string when external storage is missing or has 1,048,576 bytes or less
     * free, and null when the Snapshot folder cannot be created. Otherwise it returns a path in
     * that folder named with a timestamp down to the millisecond, so shots taken in different
     * milliseconds never share a name.
     */
    private String getSnapshotPath() {
        String snapshotPath = "";
        File sdDir = Environment.getExternalStorageDirectory();
        boolean hasSpace = sdDir.exists() && sdDir.getFreeSpace() > 1L * 1024 * 1024;
        if (!hasSpace) {
            return snapshotPath;
        }
        String relativePath = "/" + com.arcsoft.closeli.utils.DeviceUtils.getAppFolderName(this) + "/Snapshot/";
        boolean isDirReady = true;
        String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + relativePath;
        File dir = new File(dirPath);
        if (!dir.exists()) {
            isDirReady = dir.mkdirs();
        }
        if (isDirReady) {
            String timeStr = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS", Locale.US).format(new Date());
            String filename = timeStr + ".png";
            snapshotPath = dirPath + filename;
        } else {
            snapshotPath = null;
        }
        return snapshotPath;
    }

    /**
     * Both branches cancel the pending hide and post a new one three seconds later, so repeated
     * calls keep the tips visible three seconds past the last call.
     */
    public void showControls() {
        if (this.topTipsView != null && topTipsView.getVisibility() != View.VISIBLE) {
            handler.removeMessages(20);
            topTipsView.setVisibility(View.VISIBLE);
            handler.sendEmptyMessageDelayed(20, 3000);
        } else {
            handler.removeMessages(20);
            handler.sendEmptyMessageDelayed(20, 3000);
        }
    }

    /**
     * Does nothing if the tips view is missing or already gone. Otherwise it fades the view out
     * over 500 ms and sets it to GONE when the fade ends.
     */
    public void hideControls() {
        if (this.topTipsView == null || topTipsView.getVisibility() == View.GONE) {
            return;
        }
        AnimationSet animationSet = new AnimationSet(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0F, 0.0F);
        alphaAnimation.setDuration(500);
        AnimationListener animationListener = new AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                topTipsView.setVisibility(View.GONE);
            }
        };
        alphaAnimation.setAnimationListener(animationListener);
        animationSet.addAnimation(alphaAnimation);
        topTipsView.startAnimation(alphaAnimation);
    }

    public void onPlayerIdle() {
    }


    /**
     * Requires a non-null player; the controls that call this are enabled only once onStartPlayer
     * runs. It cancels any pending talk timeout and unmute, starts the talk session if there is
     * one, saves the current volume, and checks the voice toggle, which mutes playback through its
     * listener when voice is enabled.
     */
    public void startAudioTalk() {
        if (shouldShowHeMuBar()) {
            showTalkPanel();
        }

        this.talkIdle = false;
        handler.removeMessages(10013);
        handler.removeMessages(3);
        DeviceStreamSession playerSession = player.talkSession;
        if (playerSession != null) {
            playerSession.startTalk(talkListener, 0L);
            this.isTalking = true;
        }
        VideoPlayer videoPlayer = player.videoPlayer;
        if (videoPlayer != null) {
            this.volume = videoPlayer.getVolume();
            this.voiceToggle.setChecked(true);
        }
        Logger.d("PublicCameraPlayerActivity", "btn audio talk action: start");
    }

    public void stopAudioTalk() {
        if (shouldShowHeMuBar()) {
        }
        this.talkIdle = true;
        // While the stream plays and a timeout is configured, message 10013 is posted to call this
        // method again after the timeout. Each later call posts it again for as long as the player
        // keeps playing.
        if (player.isPlaying() && AppConfig.audioTalkTimeout > 0) {
            handler.removeMessages(10013);
            handler.sendEmptyMessageDelayed(10013, (long) AppConfig.audioTalkTimeout);
        }
        // Playback is unmuted six seconds after talking ends, through message 3.
        handler.sendEmptyMessageDelayed(3, 6000L);
        DeviceStreamSession playerSession = player.talkSession;
        // Only an active session is logged and stopped; for example, a 2500 ms session is logged
        // as "2500 ms" with the value 2500.
        if (playerSession != null && playerSession.isActive()) {
            Map m = new HashMap();
            m.put("duration", playerSession.getDuration() + " ms");
            IPCamApplication.getInstance().logEvent("2_way_talk_tap_end", m,
                    (int) playerSession.getDuration());
            playerSession.stopTalk();
        }

        // The stored mute state and the voice toggle follow the volume saved at talk start: a
        // volume of exactly 0 stores muted, and any other value stores unmuted.
        boolean isMuted = volume == 0.0f;
        PreferenceStore settings = PreferenceStore.getInstance(getApplicationContext(),
                "GeneralInfo");
        settings.putBoolean("LivePreviewMute", isMuted).commit();
        voiceToggle.setChecked(isMuted);
        Logger.d("PublicCameraPlayerActivity", "btn audio talk action: end");
    }

    /**
     * Any confirmation already open is dismissed so only one exists. Continue removes the share
     * through loadSharedCamera, and Cancel only closes the dialog.
     */
    final void showDeleteConfirmDialog() {
        if (deleteDialog != null && deleteDialog.isShowing()) {
            deleteDialog.dismiss();
            deleteDialog = null;
        }
        deleteDialog = DialogBuilder.newBuilder(this).setTitle(
                getResources().getString(R.string.careful)).setMessage(
                getResources().getString(
                        R.string.msg_confirm_to_delete_shared_camera)).setPositiveButton(
                getResources().getString(R.string.btn_continue),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        loadSharedCamera();
                    }
                }).setNegativeButton(
                getResources().getString(R.string.btn_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        deleteDialog.show();
    }

    /**
     * Removes the camera's public share on a background thread while the connecting dialog is
     * shown. An exception leaves the result at -1; the activity finishes only on 0, and on any
     * other result the dialog closes and the screen stays.
     */
    final void loadSharedCamera() {
        showConnectingDialog();
        String publicShareId = camera.getShareKey();
        String src = camera.getSrcId();
        new AsyncTask<Void, Void, Integer>() {
            protected Integer doInBackground(Void... params) {
                int errcode = -1;
                try {
                    errcode = CameraManager.getInstance().removePublicShare(publicShareId, src);
                } catch (Exception ignored) {
                }
                return errcode;
            }

            protected void onPostExecute(Integer result) {
                dismissConnectingDialog();
                if (result == 0) {
                    finish();
                }
            }
        }.execute(new Void[0]);
    }

    /**
     * Creates the dialog once and shows the same one again later. setCancelable(false) overrides
     * the cancelable argument passed to show.
     */
    private void showConnectingDialog() {
        if (this.connectingDialog == null) {
            this.connectingDialog = ProgressDialog.show(this, null,
                    getString(R.string.connecting_message), true, true);
            this.connectingDialog.setCancelable(false);
            this.connectingDialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.loading_anim_large));
        } else {
            this.connectingDialog.show();
        }
    }

    /**
     * Clears the reference after dismissing, so the next showConnectingDialog builds a fresh
     * dialog. Exceptions from dismissing are printed and not rethrown.
     */
    final void dismissConnectingDialog() {
        try {
            if (this.connectingDialog != null) {
                this.connectingDialog.dismiss();
                this.connectingDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the normal time labels, shows the course label that fits the orientation, writes the
     * time into both course labels, and finds the course running at the given time in today's
     * schedule.
     */
    private void updateChangXingCourse(long milliseconds) {

        timeText.setVisibility(View.GONE);
        timeText2.setVisibility(View.GONE);
        if (isFullscreen) {
            changxingTimeView.setVisibility(View.GONE);
            changxingTimeView2.setVisibility(View.VISIBLE);
        } else {
            changxingTimeView.setVisibility(View.VISIBLE);
            changxingTimeView2.setVisibility(View.GONE);
        }
        changxingTimeText.setText(TimeFormatter.formatDisplayTime(getApplicationContext(), milliseconds));
        changxingTimeText2.setText(TimeFormatter.formatDisplayTime(getApplicationContext(), milliseconds));

        String time = TimeFormatter.formatHourMinute(getApplicationContext(), milliseconds);

        Date date = new Date(milliseconds);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int dayForWeek;
        ArrayList<ScheduleEntry> dayScheduleEntries;
        // Schedule days are indexed from Monday (0) to Sunday (6)
        if (Calendar.SUNDAY == cal.get(Calendar.DAY_OF_WEEK)) {
            Logger.d("PublicCameraPlayerActivity", "周日");
            dayScheduleEntries = ScheduleManager.getInstance().getDaySchedule(6);
        } else {
            // Calendar numbers Sunday as 1 through Saturday as 7, so subtracting 1 twice maps
            // Monday (2) to 0 and Saturday (7) to 5; Sunday is handled above as 6.
            dayForWeek = cal.get(Calendar.DAY_OF_WEEK) - 1;
            Logger.d("PublicCameraPlayerActivity", "周：" + dayForWeek);
            dayForWeek = dayForWeek - 1;
            dayScheduleEntries = ScheduleManager.getInstance().getDaySchedule(dayForWeek);
        }

        boolean findCourse = false;
        String timeTo = "";
        String courseName = "";
        // Each entry's start and end are parsed with the same HH:mm pattern as the current time,
        // so only hours and minutes are compared. Entries with an empty start or end are skipped.
        for (int j = 0; j < dayScheduleEntries.size(); j++) {
            String startTime = dayScheduleEntries.get(j).getStartTime();
            String endTime = dayScheduleEntries.get(j).getEndTime();
            SimpleDateFormat df = new SimpleDateFormat("HH:mm");
            if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
                continue;
            }
            // A parse failure clears the portrait course text and moves on to the next entry; the
            // final assignment after the loop overwrites both labels anyway.
            try {
                Date nowDate = df.parse(time);
                Date startDate = df.parse(startTime);
                Date endDate = df.parse(endTime);
                long between1 = nowDate.getTime();
                long between2 = startDate.getTime();
                long between3 = endDate.getTime();
                timeTo = dayScheduleEntries.get(j).getTimeRange();
                // Both ends are inclusive: at 09:45 an entry from 09:00 to 09:45 still matches,
                // and the first matching entry wins.
                if (between1 >= between2 && between1 <= between3) {
                    courseName = dayScheduleEntries.get(j).getCourseName();
                    // Names longer than four characters are cut to their first three plus "...",
                    // so "Mathematics" becomes "Mat..."; a four-character name stays whole. The
                    // entry's time range is then appended in parentheses.
                    if (courseName.length() > 4) {
                        courseName = courseName.substring(0, 3) + "...";
                    }
                    courseName = courseName + " (" + timeTo + ")";
                    findCourse = true;
                    break;
                }
            } catch (ParseException e) {
                changxingCourseText.setText("");
                Logger.d("PublicCameraPlayerActivity", "格式不正确");
            }
        }
        // Without a match both course labels are cleared, even if an earlier entry set timeTo.
        if (!findCourse) {
            courseName = "";
        }
        changxingCourseText.setText(courseName);
        changxingCourseText2.setText(courseName);
    }

}

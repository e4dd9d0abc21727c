/*
 * Shows a live video feed from one camera, lets the user turn it with four direction buttons when
 * the model supports that, and lets them pick an auto-recover time from a wheel in a bottom popup.
 * onCreate finds the camera from the intent extra, builds the views, loads the camera's Profile on
 * a background task and wires the listeners. onResume starts a player task whose callback stores
 * the player, binds the surface and opens the stream URL, and onStop tears all of it down.
 * Commands go either through PurchaseManager or straight over XMPP, and both reply paths share the
 * purchaseDone and waitingResult flags and the single progressDialog field.
 */
package com.arcsoft.closeli.setting;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupWindow;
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
import com.arcsoft.closeli.data.CameraPtzData;
import com.arcsoft.closeli.events.CameraEvent;
import com.arcsoft.closeli.events.P2pManager;
import com.arcsoft.closeli.network.NetworkUtils;
import com.arcsoft.closeli.purchase.PurchaseCallback;
import com.arcsoft.closeli.purchase.PurchaseManager;
import com.arcsoft.closeli.report.PlayerStopReporter;
import com.arcsoft.closeli.service.CloseliService;
import com.arcsoft.closeli.stream.DeviceStreamSession;
import com.arcsoft.closeli.playback.StreamListener;
import com.arcsoft.closeli.tracking.EventTracker;
import com.arcsoft.closeli.tracking.TrackEvent;
import com.arcsoft.closeli.tracking.TrackStep;
import com.arcsoft.closeli.utils.BaseActivity;
import com.arcsoft.closeli.utils.CameraFeatures;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.utils.DialogBuilder;
import com.arcsoft.closeli.xmpp.XmppCallback;
import com.arcsoft.closeli.xmpp.XmppClient;
import com.arcsoft.closeli.xmpp.XmppMessage;
import com.arcsoft.closeli.xmpp.XmppRequest;
import com.arcsoft.closeli.xmpp.XmppResponse;
import com.arcsoft.closeli.xmpp.XmppResponse2;
import com.arcsoft.common.widget.NewWheelView;
import com.arcsoft.esd.DeviceLensPTZ;
import com.arcsoft.esd.Profile;
import com.privarex.ipc.R;

import java.util.Arrays;

/**
 * 设置监控模式Activity
 */
public class CameraSettingMonitorActivity extends BaseActivity {
    
    /**
     * Set once in onCreate from the orientation the activity was created in.
     */
    boolean                                         landscape;
    
    /**
     * Camera found from the intent's source id; command sends, the profile load and every reply
     * filter use its source id.
     */
    CameraInfo                                      cameraInfo;
    private String                                  cameraSrc;
    /**
     * Index 0 is the localized "close" label and means auto-recover is off; the other items must
     * begin with two digits, because requestPtzPosition parses the first two characters as
     * seconds.
     */
    String[]                                        recoverTimeItems;
    
    /**
     * Null until playerInstanceListener delivers an instance, and reset to null by startPlayer and
     * releasePlayer, so each callback that uses it checks for null first.
     */
    VideoPlayer                                     player;
    /**
     * Task that produces the player asynchronously; it is cancelled before a new one starts and
     * when the player is released.
     */
    private VideoPlayerTask                         playerSession;
    /**
     * Session made in openPlayer that supplies the play URL; it is handed to LivePlayer.stop and
     * cleared after a stop that succeeds.
     */
    private DeviceStreamSession                     playerConfig;
    
    /**
     * One dialog shared by showConnecting, showProgress, hideProgress and hideProgressCircle, so
     * at most one spinner is shown at a time.
     */
    private ProgressDialog                          progressDialog;
    /**
     * Failure dialog for the profile load; showLoadFailedDialog dismisses any earlier one before
     * it builds a new one.
     */
    AlertDialog                                     profileDialog;
    
    /**
     * Null until loadProfile succeeds; requestPtzPosition reads its cDeviceLensPTZ.time when
     * auto-recover is off, so it needs the profile loaded first.
     */
    Profile                                         cameraProfile;
    
    /**
     * Dimming overlay whose alpha moves between 0 and 0.4 while the time popup is shown; the save
     * button acts only while its alpha is exactly 0.
     */
    View                                            bgView;
    private TextView                                titleView;
    private TextView                                saveSettingView;
    TextView                                        recoverTimeView;
    TextView                                        tipsView;
    /**
     * Bottom popup that holds the recover-time wheel with cancel and confirm actions.
     */
    private PopupWindow                             timePopup;
    NewWheelView                                    timeWheel;
    ProgressBar                                     loadingBar;
    
    ImageButton                                     ptzLeftButton;
    ImageButton                                     ptzRightButton;
    ImageButton                                     ptzUpButton;
    ImageButton                                     ptzDownButton;
    SurfaceView                                     videoView;
    
    /**
     * Shared position object that requestPtzPosition fills from the camera's reply and the current
     * recover-time choice.
     */
    DeviceLensPTZ                                   ptz;
    
    /**
     * Both reply callbacks set this when command 1793 with sub-command 68 succeeds; if
     * waitingResult is also true, both flags are cleared and the spinner is hidden.
     */
    boolean                                         purchaseDone  = false;
    boolean                                         waitingResult = false;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_setting_monitor);
        ptz = new DeviceLensPTZ();
        // The camera's source id comes from the launching intent; without it the activity cannot
        // work and closes itself.
        cameraSrc = getIntent()
                .getExtras()
                .getString("com.privarex.ipc.src");
        if (cameraSrc != null) {
            cameraInfo = CameraManager
                    .getInstance()
                    .getCamera(cameraSrc);
            Logger.log("CameraSettingMonitorActivity", "mCameraInfo----" + cameraInfo.toString());
        } else {
            // Returning here skips setting up views, the listener and the profile load for an
            // activity that is already finishing.
            finish();
            return;
        }
        // Built before initViews, because initTimePopup hands this array to the wheel.
        recoverTimeItems = new String[] {
                getString(R.string.setting_monitor_close_item), "30s", "60s", "90s"
        };
        // Only landscape counts; every other orientation value becomes false.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            landscape = true;
        } else {
            landscape = false;
        }
        // 注册监控连接状态回调
        P2pManager.addListener(cameraStatusListener);
        // initViews must come before loadProfile and bindListeners, because the profile callback
        // writes to recoverTimeView and the listeners attach to views found in initViews.
        initViews();
        loadProfile();
        bindListeners();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // The player is rebuilt on every resume and released on every stop, so coming back from
        // the background always opens a new stream.
        startPlayer();
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        releasePlayer();
    }
    
    @Override
    protected void onDestroy() {
        // Undoes the registration made in onCreate; it also runs when onCreate finished early,
        // before the listener was added.
        P2pManager.removeListener(cameraStatusListener);
        super.onDestroy();
    }
    
    /**
     * 初始化界面组件
     */
    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        saveSettingView = (TextView) findViewById(R.id.tv_save_monitor_setting);
        recoverTimeView = (TextView) findViewById(R.id.tv_recover_time);
        tipsView = (TextView) findViewById(R.id.tv_camera_tips);
        videoView = (SurfaceView) findViewById(R.id.sv_video_view);
        bgView = findViewById(R.id.view_bg);
        ptzLeftButton = (ImageButton) findViewById(R.id.ib_ptz_left);
        ptzUpButton = (ImageButton) findViewById(R.id.ib_ptz_up);
        ptzRightButton = (ImageButton) findViewById(R.id.ib_ptz_right);
        ptzDownButton = (ImageButton) findViewById(R.id.ib_ptz_down);
        loadingBar = (ProgressBar) findViewById(R.id.pb_video_loading);
        
        // The surface callback keeps the player's output in step with the surface lifecycle,
        // because the surface may be created before or after the player arrives.
        final SurfaceHolder videoHolder = videoView.getHolder();
        videoHolder.addCallback(surfaceCallback);
        videoHolder.setSizeFromLayout();
        videoHolder.setFormat(DeviceUtils.getPixelFormat());
        videoHolder.setType(SurfaceHolder.SURFACE_TYPE_NORMAL);
        int[] resolution = AppConfig.productType.getVideoSize();
        ViewGroup.LayoutParams videoParams = videoView.getLayoutParams();
        videoParams.width = DeviceUtils.getScreenWidth(this);
        // Height follows the product's video aspect ratio at full screen width; for example a
        // 1080-pixel-wide screen with a 1280x720 video gives 1080*720/1280 = 607, truncated by
        // integer division, with the multiply done first so precision is kept.
        videoParams.height = videoParams.width * resolution[1] / resolution[0];
        videoView.setLayoutParams(videoParams);
        
        initTimePopup();
    }
    
    /**
     * 初始化时间选择popupwindow
     */
    private void initTimePopup() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popup = inflater.inflate(
                R.layout.camera_setting_monitor_pop,
                null);
        
        // Anchored to the recover-time view and as wide as the window; it is shown at the bottom
        // by showTimePopup.
        timePopup = new PopupWindow(
                recoverTimeView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        timePopup.setContentView(popup);
        timePopup.setOutsideTouchable(true);
        timePopup.setAnimationStyle(R.style.PopupWindowAnim);
        // A non-null background drawable lets touches outside the popup dismiss it on older
        // platform versions, even though it draws nothing.
        timePopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        timePopup.setOnDismissListener(new DismissListener(this));
        
        TextView cancelText = (TextView) popup.findViewById(R.id.tv_cancel);
        cancelText.setOnClickListener(new CancelListener(this));
        
        TextView confirmText = (TextView) popup.findViewById(R.id.tv_confirm);
        confirmText.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Index 0 is the "close" item and is shown on its own; any other choice gets the
                // auto-recover label in front, for example the label followed by "60s".
                if (timeWheel.getSeletedIndex() == 0) {
                    recoverTimeView.setText(timeWheel.getSeletedItem());
                } else {
                    recoverTimeView.setText(String.format("%s %s",
                                                          getString(R.string.setting_auot_recover_monitor_location),
                                                          timeWheel.getSeletedItem()));
                }
                hideTimePopup();
            }
        });
        
        // The confirm listener above reads timeWheel only when clicked, and by then this
        // assignment has run.
        timeWheel = (NewWheelView) popup.findViewById(R.id.wv_monitor_time);
        timeWheel.setItems(Arrays.asList(recoverTimeItems));
    }
    
    /**
     * 初始化云台转动按钮
     */
    private void initPtzButtons() {
        // One listener instance serves all four buttons for click, long click and touch.
        PtzListener ptzListener = new PtzListener(this);
        // Each button checks the same model flag, so a model without pan/tilt hides all four
        // buttons.
        if (CameraFeatures.supportsPtz(cameraInfo.getModel())) {
            ptzLeftButton.setOnClickListener(ptzListener);
            ptzLeftButton.setOnLongClickListener(ptzListener);
            ptzLeftButton.setOnTouchListener(ptzListener);
        } else {
            ptzLeftButton.setVisibility(View.GONE);
        }
        if (CameraFeatures.supportsPtz(cameraInfo.getModel())) {
            ptzUpButton.setOnClickListener(ptzListener);
            ptzUpButton.setOnLongClickListener(ptzListener);
            ptzUpButton.setOnTouchListener(ptzListener);
        } else {
            ptzUpButton.setVisibility(View.GONE);
        }
        if (CameraFeatures.supportsPtz(cameraInfo.getModel())) {
            ptzRightButton.setOnClickListener(ptzListener);
            ptzRightButton.setOnLongClickListener(ptzListener);
            ptzRightButton.setOnTouchListener(ptzListener);
        } else {
            ptzRightButton.setVisibility(View.GONE);
        }
        if (CameraFeatures.supportsPtz(cameraInfo.getModel())) {
            ptzDownButton.setOnClickListener(ptzListener);
            ptzDownButton.setOnLongClickListener(ptzListener);
            ptzDownButton.setOnTouchListener(ptzListener);
        } else {
            ptzDownButton.setVisibility(View.GONE);
        }
    }
    
    /**
     * 绑定界面事件监听器
     */
    private void bindListeners() {
        // The remaining handlers use view fields, so this must run after initViews.
        titleView.setOnClickListener(new TitleClickListener(this));
        saveSettingView.setOnClickListener(new View.OnClickListener() {
            
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            @Override
            public void onClick(View arg0) {
                // Does nothing while the dimming overlay is visible or still fading, which keeps
                // the save action from running while the time popup is open.
                if (bgView.getAlpha() == 0.0f) {
                    new FadeInTask(CameraSettingMonitorActivity.this).execute();
                }
            }
        });
        recoverTimeView.setOnClickListener(new RecoverTimeClickListener(this));
        // Needs cameraInfo, which onCreate sets before this runs.
        initPtzButtons();
    }
    
    /**
     * Shows the popup at the bottom of the window and dims the content behind it.
     */
    final void showTimePopup() {
        timePopup.showAtLocation(recoverTimeView,
                                 Gravity.BOTTOM,
                                 0,
                                 0);
        fadeInBackground();
    }
    
    final void hideTimePopup() {
        // The fade-out starts before the dismiss, so the overlay fades alongside the popup's exit
        // animation.
        fadeOutBackground();
        timePopup.dismiss();
    }
    
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void fadeInBackground() {
        // Animates from a fixed start of 0 to 0.4 over 150 ms; a call made in the middle of a
        // fade-out jumps the alpha back to 0 first.
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(bgView,
                                                       "alpha",
                                                       0.0f,
                                                       0.4f);
        fadeIn.setDuration(150);
        fadeIn.start();
    }
    
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void fadeOutBackground() {
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(bgView,
                                                        "alpha",
                                                        0.4f,
                                                        0.0f);
        fadeOut.setDuration(150);
        fadeOut.start();
    }
    
    @Override
    public void onBackPressed() {
        // Back closes an open time popup first and only leaves the screen when the popup is not
        // showing.
        if (timePopup.isShowing()) {
            hideTimePopup();
        } else {
            super.onBackPressed();
        }
    }
    
    /**
     * Called from playerInstanceListener after the surface is bound; it builds a new session each
     * time and opens the player only when the session gives a non-empty URL.
     */
    final void openPlayer() {
        playerConfig = new DeviceStreamSession(getApplicationContext(), cameraInfo, false, false);
        if (!TextUtils.isEmpty(playerConfig.getPlayUrl())) {
            player.open(playerConfig.getPlayUrl());
        }
        // The stream listener is attached unless the app config turns it off.
        if (!AppConfig.disableStreamListener && (playerConfig != null)) {
            playerConfig.setListener(this.playerListener);
        }
    }
    
    /**
     * Cancels any pending task and releases any old player before starting a new task, so only one
     * player exists; the new player arrives later in playerInstanceListener.
     */
    private void startPlayer() {
        if (playerSession != null) {
            playerSession.cancel();
            playerSession = null;
        }
        if (player != null) {
            player.release();
            player = null;
        }
        playerSession = new VideoPlayerTask(null, playerStatusListener, playerInstanceListener);
        playerSession.execute();
        Logger.log("CameraSettingMonitorActivity", "openPlayer end");
    }
    
    /**
     * Cancels the pending task first, so a player still being created is not waited for, and then
     * stops the current player with its session.
     */
    private void releasePlayer() {
        Logger.log("CameraSettingMonitorActivity", "releasePlayer start");
        if (playerSession != null) {
            playerSession.cancel();
            playerSession = null;
        }
        if (this.player != null) {
            Logger.log("CameraSettingMonitorActivity", "Stop video player: invoke thread to stop player, player = " + player);
            try {
                // Audio is muted before stopping so nothing is heard while the stop finishes.
                player.setVolume(0.0f);
                ((LivePlayer) player).stop(playerConfig);
                player = null;
                this.playerConfig = null;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs whether or not stop succeeded, but sends the stop report only for an online
                // camera.
                if (cameraInfo != null && cameraInfo.isOnline()) {
                    PlayerStopReporter reporter = new PlayerStopReporter(null, CloseliService.getInstance(), cameraInfo.getSrcId(), P2pManager.getUserId());
                    reporter.execute();
                }
                Logger.log("CameraSettingMonitorActivity", "Stop video player: thread to stop player end, player = " + player);
            }
        }
        Logger.log("CameraSettingMonitorActivity", "releasePlayer end");
    }
    
    /**
     * Binds and unbinds the player's output surface as the view's surface comes and goes; when the
     * surface appears before the player, playerInstanceListener does the binding instead.
     */
    private SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        
        @Override
        public void surfaceDestroyed(SurfaceHolder arg0) {
            // Detaches the player from a surface that is about to go away.
            if (player != null) {
                player.setSurface(null);
            }
        }
        
        @Override
        public void surfaceCreated(SurfaceHolder arg0) {
            Logger.log("CameraSettingMonitorActivity", "surfaceCreated openPlayer");
            if (player != null) {
                if (videoView.getHolder()
                        .getSurface()
                        .isValid()) {
                    Logger.log("CameraSettingMonitorActivity", "Surface isValid");
                    player.setSurface(videoView.getHolder());
                } else {
                    Logger.log("CameraSettingMonitorActivity", "Surface not isValid");
                }
            }
        }
        
        @Override
        public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
            try {
                // Passes the new width and height from surfaceChanged so the player can match the
                // surface size.
                if (player != null) {
                    ((LivePlayer) player).setSurfaceWithFormat(arg0, arg2, arg3);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    
    /**
     * Attached to each new stream session in openPlayer unless the config turns stream listening
     * off.
     */
    final StreamListener playerListener = new DeviceStreamListener(this);
    
    /**
     * Receives the player from the task started in startPlayer and runs these steps in order:
     * store it, prepare it, bind the surface if one is already valid, then open the stream.
     */
    private PlayerListener playerInstanceListener = new PlayerListener() {
        
        @Override
        public void onPlayerEvent(VideoPlayer player, Object extra) {
            Logger.log("CameraSettingMonitorActivity", "onGetPlayerInstance start");
            // Storing the instance first lets the surface callbacks and releasePlayer reach it
            // from here on.
            CameraSettingMonitorActivity.this.player = (LivePlayer) player;
            CameraSettingMonitorActivity.this.player.prepare();
            // 绑定展示视频的表面
            if (videoView.getHolder()
                    .getSurface()
                    .isValid()) {
                Logger.log("CameraSettingMonitorActivity", "Surface isValid");
                CameraSettingMonitorActivity.this.player.setSurface(videoView.getHolder());
            } else {
                Logger.log("CameraSettingMonitorActivity", "Surface not isValid");
            }
            openPlayer();
            Logger.log("CameraSettingMonitorActivity", "onGetPlayerInstance end");
        }
    };
    /**
     * Only the stop, pause and mute callbacks do anything; the rest are empty or only log.
     */
    private PlayerStateListener playerStatusListener = new PlayerStateListener() {
        
        @Override
        public void onStarted(PlaybackControl playback) {}
        
        @Override
        public void onCompleted(PlaybackControl playback) {}
        
        @Override
        public void onSizeChanged(PlaybackControl playback, int status, int data) {
            Logger.log("CameraSettingMonitorActivity", String.format("onPlayerStatusChanged, status=[%s], code=[%s]", status, data));
        }
        
        @Override
        public void onProgress(PlaybackControl playback, int pos) {}
        
        @Override
        public void onPauseChanged(PlaybackControl playback, boolean pause) {
            if (pause) {
                Logger.log("CameraSettingMonitorActivity", "onPlayerRendering start");
            }
        }
        
        @Override
        public void onStopped(PlaybackControl playback) {
            // Each time the player reports a stop while still held, playback is started again.
            if (player != null) {
                player.play();
            }
        }
        
        @Override
        public void onStateChanged(int state) {
        
        }
        
        @Override
        public void onMuteChanged(PlaybackControl playback, boolean mute) {
            // A mute of true shows the loading bar, but only while the network is up; a mute of
            // false hides both the loading bar and the tips text.
            if (mute) {
                if (NetworkUtils.isNetworkAvailable()) {
                    loadingBar.setVisibility(View.VISIBLE);
                }
            } else {
                loadingBar.setVisibility(View.GONE);
                tipsView.setVisibility(View.GONE);
            }
        }
    };
    
    /**
     * Purchase callback after purchase ready
     */
    private PurchaseCallback purchaseListener = new PurchaseCallback() {
        
        @Override
        public void onResult(String cameraId, int xmppCompatMsgID, int xmppMsgID, Object extra, int err) {
            // Replies for other cameras are ignored; the source id is compared without regard to
            // case.
            if (cameraInfo
                    .getSrcId()
                    .equalsIgnoreCase(cameraId)) {
                hideProgress();
                // On success, only command 1793 with sub-command 68 changes state, by setting the
                // shared flags; any non-zero error code shows the msg_18 toast.
                if (err == 0) {
                    if (xmppCompatMsgID == 1793) {
                        switch (xmppMsgID) {
                            case 68:
                                purchaseDone = true;
                                if (waitingResult && purchaseDone) {
                                    waitingResult = false;
                                    purchaseDone = false;
                                    hideProgress();
                                }
                                break;
                        }
                    }
                } else {
                    DeviceUtils.showToast(CameraSettingMonitorActivity.this, getString(R.string.msg_18));
                }
            }
        }
    };
    /**
     * callback for XmppClient
     */
    private final XmppCallback xmppListener = new XmppCallback() {
        
        @Override
        public void onResponse(String cameraId, XmppMessage message, XmppResponse response) {
            if (cameraInfo
                    .getSrcId()
                    .equalsIgnoreCase(cameraId)) {
                // The spinner stays up for sub-command 68 and for silent commands; every other
                // reply hides it at once.
                if (response.getSubCommand() != 68 && !CameraFeatures.isSilentCommand(response.getSubCommand())) {
                    hideProgress();
                }
                if (response.getResultCode() == 0) {
                    if (response.getCommand() == 1793) {
                        switch (response.getSubCommand()) {
                            case 68:
                                purchaseDone = true;
                                if (waitingResult && purchaseDone) {
                                    waitingResult = false;
                                    purchaseDone = false;
                                    hideProgress();
                                }
                                break;
                        }
                    }
                } else {
                    // A generic error toast is shown unless the command is silent or is 1793 with
                    // sub-command 68; for example a failed 1793/68 skips this toast and gets
                    // exactly one toast from the switch below.
                    if (!CameraFeatures.isSilentCommand(response.getSubCommand())
                            && !(response.getCommand() == 1793 && response.getSubCommand() == 68)) {
                        DeviceUtils.showToast(CameraSettingMonitorActivity.this, getString(R.string.msg_18));
                    }
                    // For a failed 1793/68 the error toast is shown and the spinner, left up by
                    // the earlier check, is hidden here.
                    if (response.getCommand() == 1793) {
                        switch (response.getSubCommand()) {
                            case 68:
                                DeviceUtils.showToast(CameraSettingMonitorActivity.this, getString(R.string.msg_18));
                                hideProgress();
                                break;
                        }
                    }
                    
                }
            }
        }
    };
    
    /** 监控启动/关闭回调接口 */
    ResultCallback                 cameraStatusListener        = new ResultCallback() {
        
        @Override
        public void onMessage(String message) {
            loadingBar.setVisibility(View.GONE);
            tipsView.setVisibility(View.GONE);
        }
        
        @Override
        public void onFailure(String errcode) {
            loadingBar.setVisibility(View.GONE);
            tipsView.setVisibility(View.VISIBLE);
            tipsView.setText(getString(R.string.camera_list_tips_disconnect));
        }
        
        @Override
        public void onResponse(CameraEvent event, Object extra) {
        
        }
        
        @Override
        public void onEvent(String cameraId, int event, Object extra) {
        
        }
        
    };
    
    /**
     * 发送指令
     * @param cmd 指令
     * @param value 指令参数
     */
    protected void sendCommand(int cmd, Object value) {
        // Goes through PurchaseManager only when the config enables it and the command is neither
        // silent nor free; otherwise it becomes sub-command cmd of XMPP command 1793 and its reply
        // goes to xmppListener.
        if (AppConfig.usePurchaseService && !CameraFeatures.isSilentCommand(cmd) && !CameraFeatures.isFreeCommand(cmd)) {
            PurchaseManager.sendCommand(cameraInfo.getSrcId(), cmd, value, purchaseListener);
        } else {
            XmppRequest request = new XmppRequest(1793, cmd, value);
            XmppClient.send(cameraInfo.getSrcId(), request, xmppListener);
        }
    }
    
    /**
     * Dismisses any current dialog first so that only one spinner exists.
     */
    private void showProgress(String title, String messge) {
        hideProgress();
        progressDialog = ProgressDialog.show(this, title, messge, true, true);
        // Overrides the cancelable flag passed to show, so the dialog cannot be cancelled by the
        // user; keys go to the listener set below.
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.loading_anim_large));
        progressDialog.setOnKeyListener(new ProgressKeyListener(this));
    }
    
    /**
     * Dismissal errors are logged and swallowed so a reply callback cannot crash the screen.
     */
    final void hideProgress() {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            Logger.log("CameraSettingMonitorActivity", "dismiss progress circle occur unexpected error: " + e.getMessage());
            e.printStackTrace();
        }
    }
    
    /**
     * Sends XMPP command 1792 with sub-command 81 and fills the shared ptz object from a
     * successful reply that has position data.
     */
    final void requestPtzPosition() {
        XmppClient.send(
                cameraInfo.getSrcId(), new XmppRequest(
                        1792,
                        81), new XmppCallback() {
                    
                    @Override
                    public void onResponse(String cameraId, XmppMessage message, XmppResponse response) {
                        if (response.getResultCode() == 0) {
                            CameraPtzData data = ((XmppResponse2) response).getPtzData();
                            if (data != null) {
                                // When the view shows the "close" item, status is false and the
                                // time comes from the loaded profile; otherwise status is true and
                                // the time is parsed from the wheel's current selection, for
                                // example "60s" gives 60.
                                if (recoverTimeItems[0].equals(recoverTimeView.getText())) {
                                    ptz.pan = data.getPan();
                                    ptz.status = false;
                                    ptz.tilt = data.getTilt();
                                    ptz.time = cameraProfile.cDeviceLensPTZ.time;
                                    ptz.zoom = 0;
                                } else {
                                    ptz.pan = data.getPan();
                                    ptz.status = true;
                                    ptz.tilt = data.getTilt();
                                    ptz.time = Integer.parseInt(timeWheel
                                            .getSeletedItem()
                                            .substring(0,
                                                       2));
                                    // Zoom is always reset to 0 in both cases.
                                    ptz.zoom = 0;
                                }
                            }
                        }
                    }
                });
    }
    
    /**
     * Shows the connecting dialog, fetches the profile off the main thread and updates the
     * recover-time view on the main thread in onPostExecute.
     */
    final void loadProfile() {
        showConnecting();
        new AsyncTask<Void, Void, Profile>() {
            
            @Override
            protected Profile doInBackground(Void... params) {
                Profile profile = null;
                try {
                    profile = PurchaseManager.getProfile(cameraInfo.getSrcId(), cameraInfo.getDeviceId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return profile;
            }
            
            @Override
            protected void onPostExecute(Profile result) {
                onLoaded(result);
            }
            
            protected void onLoaded(Profile profile) {
                EventTracker.track(TrackEvent.GetCameraInfo, TrackStep.Step2);
                hideProgressCircle();
                if (profile == null) {
                    showLoadFailedDialog();
                } else {
                    cameraProfile = profile;
                    // With status on, a stored time of 0 is shown as 30; for example time 0 gives
                    // the label followed by "30s" and time 90 gives the label followed by "90s".
                    if (profile.cDeviceLensPTZ.status) {
                        recoverTimeView.setText(String.format("%s %s",
                                                              getString(R.string.setting_auot_recover_monitor_location),
                                                              new StringBuilder()
                                                                      .append(String.valueOf(cameraProfile.cDeviceLensPTZ.time == 0 ? 30 : cameraProfile.cDeviceLensPTZ.time))
                                                                      .append("s")
                                                                      .toString()));
                    } else {
                        recoverTimeView.setText(recoverTimeItems[0]);
                    }
                }
            }
        }.execute();
    }
    
    private void showConnecting() {
        // Shown only when the config enables it; an existing dialog is shown again instead of a
        // new one being made.
        if (AppConfig.showConnectingDialog) {
            if (progressDialog == null) {
                progressDialog = ProgressDialog.show(
                        this,
                        null,
                        getString(R.string.connecting_message),
                        true,
                        true);
                progressDialog.setCancelable(false);
                progressDialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.loading_anim_large));
            } else {
                progressDialog.show();
            }
        }
    }
    
    /**
     * Same steps as hideProgress; loadProfile uses this one to end the connecting dialog.
     */
    final void hideProgressCircle() {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            Logger.log("CameraSettingMonitorActivity", "dismiss progress circle occur unexpected error: " + e.getMessage());
            e.printStackTrace();
        }
    }
    
    /**
     * Replaces any earlier failure dialog, and any error while building or showing it is only
     * logged.
     */
    final void showLoadFailedDialog() {
        try {
            if (profileDialog != null) {
                profileDialog.dismiss();
                profileDialog = null;
            }
            profileDialog = DialogBuilder
                    .newBuilder(CameraSettingMonitorActivity.this)
                    .setTitle(getResources().getString(R.string.info_title))
                    .setMessage(R.string.setting_loading_profile_failed)
                    .setPositiveButton(
                            getResources().getString(R.string.btn_ok),
                            new PositiveButtonListener(this))
                    .setNegativeButton(
                            getString(R.string.btn_cancel),
                            new NegativeButtonListener(this))
                    .create();
            profileDialog.setCancelable(true);
            profileDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

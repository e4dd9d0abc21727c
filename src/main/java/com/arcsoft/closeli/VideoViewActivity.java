/*
 * Plays a recorded video on a SurfaceView. onCreate picks the source from Intent extras: a
 * highlight timeline, a direct URL, a cloud file looked up by path, a list of cloud item ids
 * played in sequence, or a local file. Once the surface exists, the SurfaceHolder callback creates
 * the VideoPlayer and opens that source. From then on the player's PlayerStateListener drives the
 * progress bar, wake lock, video sizing and advancing to the next clip, while VideoClipController
 * shows the controls and acts on playback through the MediaPlayerControl adapter. A
 * BroadcastReceiver tracks screen lock and network changes; on a lost connection it stops playback
 * and keeps the position in the static savedPosition, which is restored once frames render again.
 */
package com.arcsoft.closeli;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.WindowManager.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.network.NetworkUtils;
import com.arcsoft.closeli.player.VideoPlayer;
import com.arcsoft.closeli.task.CloudAccountManager;
import com.arcsoft.closeli.tracking.EventTracker;
import com.arcsoft.closeli.tracking.TrackEvent;
import com.arcsoft.closeli.tracking.TrackStep;
import com.arcsoft.closeli.utils.BaseActivity;
import com.arcsoft.closeli.utils.CameraFeatures;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.utils.DialogBuilder;
import com.arcsoft.closeli.widget.MediaPlayerControl;
import com.arcsoft.closeli.widget.VideoClipController;
import com.arcsoft.homelink.cloud.CloudFileHelper;
import com.arcsoft.homelink.database.RecordUrlBuilder;
import com.arcsoft.homelink.entity.RecordVideoInfo;
import com.privarex.ipc.R;

import java.io.File;
import java.util.ArrayList;

/**
 * isVisble(), used by showErrorDialog, is not declared here and so comes from BaseActivity or one
 * of its superclasses.
 */
public class VideoViewActivity extends BaseActivity {
    private static final String TAG = "VideoViewActivity";
    /**
     * Static, so one value is shared by every instance of the activity. onNetworkStateChanged sets
     * it when the connection drops, and onPauseChanged resets it to 0 after seeking; 0 means there
     * is nothing to restore.
     */
    static int savedPosition = 0;

    /**
     * Cleared after the player is reopened at the end of playback. On the next rendering start,
     * onPauseChanged pauses at once and sets it back to true, so a replay waits for the user.
     */
    boolean readyToPlay = true;
    /**
     * Starts at -1; onStopped seeks to it only when it is greater than 0, and otherwise falls
     * through to the pause or play branches.
     */
    int positionWhenPaused = -1;
    VideoPlayer videoPlayer;
    private Bitmap thumbBitmap;
    private boolean focusHandled = false;
    boolean finishing = false;
    private ViewGroup videoContainer;
    private RelativeLayout freezedLayout;
    SurfaceView surfaceView;
    ViewGroup videoLayout;
    VideoView videoView = null;
    VideoClipController clipController;
    View progressBar;
    AlertDialog errorDialog;
    TextView messageText;
    RecordVideoInfo videoInfo;
    /**
     * Used only when playHighLights is true; both are passed to openWithTracks instead of opening
     * videoUrl.
     */
    long[] timeLineArr;
    String timeLineUrl;
    Uri videoUri;
    String videoUrl;
    String downloadServer;
    /**
     * Cloud item ids for sequential playback; playIndex indexes this array and must stay within
     * 0..length-1.
     */
    long[] itemIds;
    int playIndex;
    boolean isRendering = false;
    /**
     * Screen size in pixels, normalised so index 0 always holds the longer side and index 1 the
     * shorter, whatever the orientation.
     */
    private int[] screenSize = new int[2];
    /**
     * Filled by computeVideoSize with the larger dimension first; fitForCurrentSetting copies it
     * into the SurfaceView layout params.
     */
    private final int[] videoSize = new int[2];
    /**
     * Set on screen-off and cleared when the user unlocks; onResume tests it.
     */
    boolean screenLocked = false;
    private ArrayList<String> recordedVideoNames = null;
    private boolean downloadFlag;
    private String downloadUrl;
    private String source;
    private String macId;
    private String title;
    private long itemId;
    private boolean allowRotation = true;
    /**
     * Returned to the controller through MediaPlayerControl.isFastPlayingAllowed; defaults to
     * false when the extra is absent.
     */
    boolean allowFastPlaying = false;
    boolean playHighLights;
    private boolean pauseWhileDownloading;
    /**
     * Set from the camera model only when a macId was supplied and the camera is known to
     * CameraManager; otherwise it stays false.
     */
    private boolean hardwareDecodeSupported;
    private PowerManager.WakeLock wakeLock;
    /**
     * Guards unregisterReceiver in onDestroy, because onCreate can return or finish before the
     * receiver is registered.
     */
    private boolean receiverRegistered = false;
    /**
     * Installs infoListener on the MediaPlayer, enables the controls and hides the spinner. When
     * seekEnabled is already set (after a completion or a dropped connection), it pauses
     * immediately so playback does not restart on its own.
     */
    private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        public void onPrepared(MediaPlayer mp) {

            mp.setOnInfoListener(infoListener);

            clipController.setEnabled(true);
            clipController.isPlaying = true;
            clipController.showDefault();
            clipController.startProgressThread();

            progressBar.setVisibility(View.GONE);

            if (clipController.seekEnabled) {
                clipController.doPause();
            }

        }
    };
    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mp) {
            int intVal = 0;
            if (mp != null) {
                try {
                    // getDuration throws IllegalStateException if the player is in an invalid
                    // state; the exception is printed and the duration stays 0.
                    intVal = mp.getDuration();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
            clipController.doPause();
            // seekEnabled makes the next prepare or stop callback pause instead of play, so
            // playback waits at the reset position.
            clipController.seekEnabled = true;
            clipController.showDefault();
            // Puts the time bar back to the whole range 0..duration; for example, a 90000 ms clip
            // shows 0 to 90000.
            clipController.setTimeOffsets(0, intVal);
        }
    };
    private MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        // Any player error opens the error dialog; returning true marks the error handled, so
        // MediaPlayer does not go on to call the completion listener.
        public boolean onError(MediaPlayer mp, int what, int extra) {
            showErrorDialog();
            return true;
        }
    };
    /**
     * Info events can arrive off the UI thread, so the spinner change is posted with
     * runOnUiThread. It is applied only after the first frame has rendered, so it does not fight
     * the initial loading spinner.
     */
    MediaPlayer.OnInfoListener infoListener = new MediaPlayer.OnInfoListener() {
        public boolean onInfo(MediaPlayer mp, int what, final int extra) {
            Log.i(TAG, "onInfo:what:" + what + ",extra:" + extra);
            runOnUiThread(new Runnable() {
                public void run() {
                    if (isRendering) {
                        // extra 64 shows the spinner and extra 32 hides it; any other value leaves
                        // it as it is.
                        if (extra == 64) {
                            progressBar.setVisibility(View.VISIBLE);
                        } else if (extra == 32) {
                            progressBar.setVisibility(View.GONE);
                        }
                    }
                }
            });
            // Returning false reports the info event as not handled.
            return false;
        }
    };
    private BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Broadcasts with a null or empty action are ignored.
            if (!TextUtils.isEmpty(action)) {
                // The network action is checked separately from the screen actions, so the
                // screen-lock if/else below runs on every broadcast.
                if (action.equals("com.privarex.ipc.NetworkStateChanged")) {
                    onNetworkStateChanged(intent);
                }
                if (action.equalsIgnoreCase(Intent.ACTION_SCREEN_OFF)) {
                    Log.i(TAG, "User locked the screen");
                    screenLocked = true;
                } else if (action.equalsIgnoreCase(Intent.ACTION_USER_PRESENT)) {
                    Log.i(TAG, "User unlock the screen");
                    screenLocked = false;
                }
            }
        }
    };
    SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        // Detaches the surface so the player stops drawing to a surface that no longer exists; the
        // player itself is kept.
        public void surfaceDestroyed(SurfaceHolder holder) {
            if (videoPlayer != null) {
                videoPlayer.setSurface(null);
            }
            Log.i(TAG, "surface destroyed: " + holder);
        }

        // On the first surface, it creates the player and opens the chosen source. If a player
        // already exists (onPause keeps it while rendering), it only attaches the new holder and
        // restarts the progress thread.
        public void surfaceCreated(SurfaceHolder holder) {
            Log.i(TAG, "surface created: " + holder);
            if (videoPlayer == null) {
                videoPlayer = new VideoPlayer(playbackCallback);
                videoPlayer.setSurface(holder);
                Log.i(TAG, "set url, isEmpty?=" + TextUtils.isEmpty(videoUrl));
                EventTracker.track(TrackEvent.PlayRecordedVideo, TrackStep.Step2);
                // Highlight mode opens the timeline tracks; every other mode opens the single URL
                // chosen in onCreate or by clip navigation.
                if (playHighLights) {
                    videoPlayer.openWithTracks(timeLineArr, timeLineUrl);
                } else {
                    videoPlayer.open(videoUrl);
                }
            } else {
                progressBar.setVisibility(View.GONE);
                videoPlayer.setDisplayHolder(holder);
                clipController.startProgressThread();
            }
        }

        public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
            Log.i(TAG, String.format("surface chagned: %s, %s, %s, %s", holder, format, w, h));
            if (videoPlayer != null) {
            }
        }
    };
    /**
     * Receives the VideoPlayer's events; the log texts name other events than the methods they sit
     * in, so follow the method bodies.
     */
    PlayerStateListener playbackCallback = new PlayerStateListener() {

        @Override
        public void onStarted(PlaybackControl player) {
            ensureFitScreen();
        }

        // Each progress event replaces the wake lock: a screen-bright lock while playing and a
        // partial lock otherwise, so the screen may dim while paused.
        @Override
        public void onProgress(PlaybackControl player, int duration) {
            Log.i(TAG, String.format("IPlaybackCallback onPlayerStatusChanged: %s, %s", player, duration));

            if (videoPlayer.isPlaying2()) {
                setWakeLock(true);
            } else {
                setWakeLock(false);
            }
        }

        @Override
        public void onSizeChanged(PlaybackControl player, int width, int height) {
            Log.i(TAG, String.format("IPlaybackCallback onPlayerStatusChanged: %s, %s, %s", player, width, height));
            // A reported width of 0 is treated as a failure to open the file.
            if (width == 0) {
                showErrorDialog();
            }
        }

        @Override
        public void onStateChanged(int size) {

        }

        @Override
        public void onCompleted(PlaybackControl player) {
            Log.i(TAG, "IPlaybackCallback onPlayerTrackEnd: " + player);
            if (hasMultipleItems()) {
                // True only when a next item exists; the last index, or an out-of-range index,
                // falls to the wrap-around branch.
                if (playIndex >= 0 && playIndex < itemIds.length - 1) {
                    playIndex++;
                    // The URL is rebuilt with the current account token each time, so each clip
                    // gets a fresh token.
                    String fileToPlayUrl = RecordUrlBuilder.buildItemUrl(CloudAccountManager.getToken(), downloadServer,
                            itemIds[playIndex], true);
                    videoUri = Uri.parse(fileToPlayUrl);
                    videoUrl = fileToPlayUrl;
                    Log.i(TAG, "fileToPlay3, isTokenEmpty?=" + TextUtils.isEmpty(CloudAccountManager.getToken()));
                    videoInfo = clipController.getClipInfo(playIndex);
                    clipController.currentClip = videoInfo;
                    if (videoPlayer != null) {
                        // The finished clip is stopped before the next one is opened on the same
                        // player.
                        videoPlayer.stop();
                        clipController.onCurrentClipChanged(playIndex);
                        progressBar.setVisibility(View.VISIBLE);
                        if (playHighLights) {
                            videoPlayer.openWithTracks(timeLineArr, timeLineUrl);
                        } else {
                            videoPlayer.open(videoUrl);
                        }
                    }
                } else {
                    // Wraps to the first clip; resetControls puts the controller back into its
                    // initial state before reopening.
                    playIndex = 0;
                    String fileToPlayUrl = RecordUrlBuilder.buildItemUrl(CloudAccountManager.getToken(), downloadServer,
                            itemIds[playIndex], true);
                    videoUri = Uri.parse(fileToPlayUrl);
                    videoUrl = fileToPlayUrl;
                    Log.i(TAG, "fileToPlay3, isTokenEmpty?=" + TextUtils.isEmpty(CloudAccountManager.getToken()));
                    videoInfo = clipController.getClipInfo(playIndex);
                    clipController.currentClip = videoInfo;
                    if (videoPlayer != null) {
                        clipController.onCurrentClipChanged(playIndex);
                    }
                    clipController.resetControls();

                    if (playHighLights) {
                        videoPlayer.openWithTracks(timeLineArr, timeLineUrl);
                    } else {
                        videoPlayer.open(videoUrl);
                    }
                    readyToPlay = false;
                }
            } else {
                // Single video: the same source is reopened and left paused once it renders, so
                // the user can replay it.
                clipController.resetControls();
                if (playHighLights) {
                    videoPlayer.openWithTracks(timeLineArr, timeLineUrl);
                } else {
                    videoPlayer.open(videoUrl);
                }
                readyToPlay = false;
            }
        }

        @Override
        public void onPauseChanged(PlaybackControl player, boolean rendering) {
            EventTracker.track(TrackEvent.PlayRecordedVideo, TrackStep.Step3);
            Log.i(TAG, String.format("IPlaybackCallback onPlayerRendering: %s, %s", player, rendering));
            if (rendering) {
                progressBar.setVisibility(View.GONE);
                isRendering = true;
                if (player != null) {
                    ensureFitScreen();
                }
                // Set only after a completion reopened the source: pause right away so the replay
                // does not start on its own.
                if (!readyToPlay) {
                    if (clipController != null) {
                        clipController.enableControls();
                    }

                    mediaControl.pause();
                    readyToPlay = true;
                }
                if (clipController != null) {
                    clipController.setEnabled(true);
                    clipController.isPlaying = true;
                    clipController.showDefault();
                    clipController.startProgressThread();
                }

                // Restore the position saved when the connection was lost
                if (savedPosition > 0 && savedPosition < videoPlayer.getDuration2()) {
                    videoPlayer.seekTo(savedPosition);
                    clipController.setTimeOffsets(savedPosition, videoPlayer.getDuration2());
                    savedPosition = 0;
                    clipController.setEnabled(true);
                }
            }
        }

        @Override
        public void onMuteChanged(PlaybackControl player, boolean buffering) {
            Log.i(TAG, String.format("IPlaybackCallback onPlayerBuffering: %s, %s", player, buffering));
            if (isRendering) {
                if (buffering) {
                    progressBar.setVisibility(View.VISIBLE);
                } else {
                    progressBar.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onStopped(PlaybackControl player) {
            Log.i(TAG, "IPlaybackCallback onPlayerPrepared: " + player);
            if (player != null) {
                ensureFitScreen();

                if (positionWhenPaused > 0 && videoPlayer != null) {
                    videoPlayer.seekTo(positionWhenPaused);
                } else if (clipController.seekEnabled) {
                    clipController.doPause();
                    clipController.setEnabled(true);
                } else {
                    player.play();
                }
            }
        }
    };
    /**
     * Adapter handed to clipController.setMediaPlayer. Each query returns a neutral value (0 or
     * false) while no player exists, because the player is created only after the surface appears
     * and can be released in onPause.
     */
    MediaPlayerControl mediaControl = new MediaPlayerControl() {
        @Override
        public void start() {
            if (videoPlayer != null) {
                Log.i(TAG, "MediaPlayerControl.start()");
                videoPlayer.play();
            }

            // Starting playback clears seekEnabled, so later stop callbacks play again instead of
            // pausing.
            if (clipController.seekEnabled) {
                clipController.seekEnabled = false;
            }
        }

        @Override
        public void pause() {
            if (videoPlayer != null) {
                Log.i(TAG, "MediaPlayerControl.pause()");
                videoPlayer.pause();
            }
        }

        @Override
        public int getDuration() {
            return videoPlayer != null ? videoPlayer.getDuration2() : 0;
        }

        @Override
        public int getCurrentPosition() {
            return videoPlayer != null ? videoPlayer.getCurrentPosition() : 0;
        }

        @Override
        public void seekTo(int i) {
            Log.i("CheckPosition", "try seek to: " + i);
            if (videoPlayer != null) {
                videoPlayer.seekTo(i);
            } else {
                Log.i("CheckPosition", "player is null");
            }

        }

        @Override
        public boolean isPlaying() {
            // Reports playing only after the first frame has rendered, even if the player itself
            // is already playing.
            return videoPlayer != null && isRendering ? videoPlayer.isPlaying2() : false;
        }

        @Override
        public int getBufferPercentage() {
            return videoPlayer != null ? videoPlayer.getBufferPercent() : 0;
        }

        // Pausing and seeking are allowed whenever a player exists, whatever its state.
        @Override
        public boolean canPause() {
            return videoPlayer != null ? true : false;
        }

        @Override
        public boolean canSeekBackward() {
            return videoPlayer != null ? true : false;
        }

        @Override
        public boolean canSeekForward() {
            return videoPlayer != null ? true : false;
        }

        @Override
        public void playClip(int index) {
            playIndex = index;
            String fileToPlayUrl = RecordUrlBuilder.buildItemUrl(CloudAccountManager.getToken(), downloadServer,
                    itemIds[playIndex], true);
            videoUri = Uri.parse(fileToPlayUrl);
            videoUrl = fileToPlayUrl;
            Log.i(TAG, "fileToPlay4, isTokenEmpty?=" + TextUtils.isEmpty(CloudAccountManager.getToken()));
            videoInfo = clipController.getClipInfo(playIndex);
            clipController.currentClip = videoInfo;
            if (videoPlayer != null) {
                videoPlayer.stop();
                clipController.onCurrentClipChanged(playIndex);
                progressBar.setVisibility(View.VISIBLE);
                if (playHighLights) {
                    videoPlayer.openWithTracks(timeLineArr, timeLineUrl);
                } else {
                    videoPlayer.open(videoUrl);
                }
            }
        }

        @Override
        public int getCurrentClipIndex() {
            return playIndex;
        }

        @Override
        public boolean isFastPlayingAllowed() {
            return allowFastPlaying;
        }

        @Override
        public void setPlayMode(int mode) {
            if (videoPlayer != null) {
                videoPlayer.setMode(mode);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "onCreate start");
        // The window pixel format is set before super.onCreate, so the window is created with it;
        // push-buffer products use format 17 and the others use RGBA_8888.
        if (AppConfig.productType.usesPushBuffers()) {
            getWindow().getAttributes().format = 17;
        } else {
            getWindow().getAttributes().format = PixelFormat.RGBA_8888;
        }
        super.onCreate(savedInstanceState);

        setContentView(R.layout.videoview);

        // Lock to landscape where rotation isn't allowed
        allowRotation = DeviceUtils.isRotationEnabled(this);
        // With rotation disabled, the screen is fixed to sensor landscape.
        if (!allowRotation) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        // Returns before reading extras, registering the receiver or building views when still in
        // portrait with rotation disabled. clipController then stays null and receiverRegistered
        // stays false.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT && !allowRotation) {
            return;
        }

        String path = "";
        int userDefType = 0;
        Intent intent = getIntent();
        thumbBitmap = (Bitmap) intent.getParcelableExtra("thumb_bitmap");
        recordedVideoNames = intent.getStringArrayListExtra("recordedvideos_name");
        downloadFlag = intent.getBooleanExtra("download_flag", false);
        downloadUrl = intent.getStringExtra("com.privarex.ipc.DownloadUrl");
        downloadServer = intent.getStringExtra("com.privarex.ipc.downloadserver");
        String extraVideoUrl = intent.getStringExtra("com.privarex.ipc.VideoUrl");
        allowFastPlaying = intent.getBooleanExtra("com.privarex.ipc.AllowFastPlaying", false);
        userDefType = intent.getIntExtra("com.privarex.ipc.userdeftype", 0);
        playHighLights = intent.getBooleanExtra("com.privarex.ipc.PlayHighLights", false);
        // Source priority: highlight timeline first, then an explicit VideoUrl extra, then
        // userDefType 0 (cloud path), 1 (item id list) or 2 (local file); any other type throws.
        if (playHighLights) {
            timeLineArr = intent.getLongArrayExtra("com.privarex.ipc.TimeLineArr");
            timeLineUrl = intent.getStringExtra("com.privarex.ipc.TimeLineUrl");
        } else {
            if (!TextUtils.isEmpty(extraVideoUrl)) {
                videoUrl = extraVideoUrl;
                Log.i(TAG, "videoUrl=" + videoUrl);
            } else if (userDefType == 0) {
                path = (String) intent.getCharSequenceExtra("com.privarex.ipc.path");
                Log.i(TAG, "fileToPlayPath=" + path);

                macId = getIntent().getStringExtra("com.privarex.ipc.macid");
                source = (String) intent.getCharSequenceExtra("com.privarex.ipc.src");
                title = (String) getIntent().getCharSequenceExtra("com.privarex.ipc.Title");

                // The path is resolved to a RecordVideoInfo for the given source; if none is
                // found, the activity finishes without playing.
                videoInfo = CloudFileHelper.findVideoInfo(this, source, path);
                pauseWhileDownloading = getIntent().getBooleanExtra("record_downingpause", false);
                if (videoInfo == null) {
                    finishing = true;
                    finish();
                    return;
                }
                String fileToPlayUrl = RecordUrlBuilder.buildUrl(CloudAccountManager.getToken(), videoInfo, true);
                videoUri = Uri.parse(fileToPlayUrl);
                videoUrl = fileToPlayUrl;
                Log.i(TAG, "fileToPlay1, isTokenEmpty?=" + TextUtils.isEmpty(CloudAccountManager.getToken()));
            } else if (userDefType == 1) {
                source = (String) intent.getCharSequenceExtra("com.privarex.ipc.src");
                // macId is read from the same src extra as source, so both hold the same value in
                // this mode.
                macId = (String) intent.getCharSequenceExtra("com.privarex.ipc.src");
                title = (String) getIntent().getCharSequenceExtra("com.privarex.ipc.Title");

                itemIds = getIntent().getLongArrayExtra("com.privarex.ipc.itemids");

                pauseWhileDownloading = getIntent().getBooleanExtra("record_downingpause", false);
                // A missing or empty id list finishes the activity, which keeps itemIds[0] below
                // in range.
                if (itemIds == null || itemIds.length == 0) {
                    finishing = true;
                    finish();
                    return;
                }
                playIndex = 0;
                String fileToPlayUrl = RecordUrlBuilder.buildItemUrl(CloudAccountManager.getToken(), downloadServer,
                        itemIds[0], true);
                videoUri = Uri.parse(fileToPlayUrl);
                long startTime = getIntent().getLongExtra("com.privarex.ipc.starttime", 0);
                videoUrl = fileToPlayUrl;
                Log.i(TAG, "fileToPlay2, isTokenEmpty?=" + TextUtils.isEmpty(CloudAccountManager.getToken()));
                // Builds the clip description for the first item here, so the controller has a
                // current clip before playback starts.
                videoInfo = new RecordVideoInfo();
                videoInfo.setTitle(title);
                videoInfo.setFilePath(videoUrl);
                videoInfo.setDownloadServer(downloadServer);
                videoInfo.setType(2);
                videoInfo.setFileId(itemIds[0]);
                videoInfo.setSrc(source);
                videoInfo.setProviderName("ArcSoftCloud");
                videoInfo.setProgress(100);
                videoInfo.setStatus(1);
                videoInfo.setStartTime(startTime);
            } else if (userDefType == 2) {
                title = getIntent().getStringExtra("com.privarex.ipc.Title");
                videoUrl = getIntent().getStringExtra("com.privarex.ipc.path");
                Log.i(TAG, "fileToPlay5, path:" + videoUrl);
                itemId = getIntent().getLongExtra("com.privarex.ipc.itemid", 0);
                source = getIntent().getStringExtra("com.privarex.ipc.macid");
                macId = getIntent().getStringExtra("com.privarex.ipc.macid");
                long startTime = getIntent().getLongExtra("com.privarex.ipc.starttime", 0);

                // A local file path is turned into a file Uri; videoUrl keeps the plain path that
                // open() receives.
                videoUri = Uri.fromFile(new File(videoUrl));

                videoInfo = new RecordVideoInfo();
                videoInfo.setTitle(title);
                videoInfo.setFilePath(videoUrl);
                videoInfo.setFileId(itemId);
                videoInfo.setSrc(source);
                videoInfo.setStartTime(startTime);
                videoInfo.setDownloadServer(downloadServer);
            } else {
                throw new IllegalArgumentException("Invalid User Intent Data Type");
            }
        }

        // The receiver is registered only after a source was chosen; the early-return paths above
        // never reach this point.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction("com.privarex.ipc.NetworkStateChanged");
        registerReceiver(screenReceiver, filter);
        receiverRegistered = true;

        if (!TextUtils.isEmpty(macId)) {
            // hardwareDecodeSupported keeps its default of false when the camera is unknown.
            CameraInfo info = CameraManager.getInstance().getCamera(macId);
            if (info != null) {
                hardwareDecodeSupported = CameraFeatures
                        .supportsHardwareDecode(info.getModel());
            }
        }

        // setupViews must come first: adjustLayoutHeight needs freezedLayout, videoContainer and
        // clipController.landscape, which setupViews sets.
        setupViews();
        adjustLayoutHeight();
        Log.i(TAG, "onCreate end");
    }

    /**
     * Releases any held lock first, so at most one lock is held. true takes a screen-bright lock;
     * false takes a partial lock that keeps only the CPU awake. ON_AFTER_RELEASE keeps the screen
     * on a little longer after release. The lock has no timeout; onPause releases it.
     */
    public void setWakeLock(boolean aquired) {
        Log.i(TAG, "setWakeLock():" + aquired);
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }

        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (aquired) {
            wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, getClass().getName());
        } else {
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, getClass().getName());
        }
        wakeLock.acquire();
    }

    public void setupViews() {
        // The VideoView is hidden; video is drawn on the SurfaceView, whose callback creates the
        // player.
        findViewById(R.id.video_view).setVisibility(View.GONE);
        videoLayout = (ViewGroup) findViewById(R.id.video_view_ll_video);
        surfaceView = (SurfaceView) findViewById(R.id.video_view_sv_video);
        SurfaceHolder holder = surfaceView.getHolder();
        // The callback is added before the surface exists, so surfaceCreated fires once the view
        // is laid out.
        holder.addCallback(surfaceCallback);
        holder.setSizeFromLayout();
        holder.setFormat(DeviceUtils.getPixelFormat());
        if (AppConfig.productType.usesPushBuffers()) {
            holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        } else {
            holder.setType(SurfaceHolder.SURFACE_TYPE_NORMAL);
        }
        videoContainer = (ViewGroup) findViewById(R.id.video_view_container);

        freezedLayout = (RelativeLayout) findViewById(R.id.playerbar_ll_freezed);
        messageText = (TextView) findViewById(R.id.player1bar_text_msg);

        // The controller's source serial comes from the clip info when there is one, and otherwise
        // from the src extra.
        String sourceSerial = videoInfo != null ? videoInfo.getSrc() : source;
        clipController = new VideoClipController(this, sourceSerial);
        clipController.currentClip = videoInfo;
        clipController.orientationEnabled = allowRotation;
        clipController.clipSaved = pauseWhileDownloading;
        clipController.isDownloaded = downloadFlag;
        clipController.clipUrl = downloadUrl;
        clipController.clipTitles = recordedVideoNames;
        clipController
                .addClipInfos(source, title, getIntent().getLongExtra("com.privarex.ipc.starttime", 0), downloadServer, itemIds);
        clipController.setMediaPlayer(mediaControl);
        clipController.setAnchorView(findViewById(R.id.video_player_layout));
        clipController.titleText.setText(title);
        // Controls stay disabled until the player is prepared or renders its first frame.
        clipController.setEnabled(false);
        clipController.setThumb(thumbBitmap);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int scrHeight = metrics.heightPixels;
        int scrWidth = metrics.widthPixels;
        // Normalises the screen size. For example, a 1080x1920 portrait screen gives screenSize
        // {1920, 1080} with landscape false; a 1920x1080 landscape screen gives the same array
        // with landscape true.
        if (scrHeight > scrWidth) {
            clipController.landscape = false;
            screenSize[0] = scrHeight;
            screenSize[1] = scrWidth;
        } else {
            clipController.landscape = true;
            screenSize[0] = scrWidth;
            screenSize[1] = scrHeight;
        }

        Configuration conf = getResources().getConfiguration();
        // Landscape: the controls overlay is added as a full-screen window, and the bottom bar is
        // aligned to the parent's bottom with no top margin.
        if (conf.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
                    LayoutParams.TYPE_APPLICATION, (LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_LAYOUT_IN_SCREEN
                            | LayoutParams.FLAG_FULLSCREEN), PixelFormat.TRANSLUCENT);
            clipController.windowManager.addView(clipController.controlsView, lp);

            findViewById(R.id.video_player_topbar).setVisibility(View.GONE);
            MarginLayoutParams lparams = (MarginLayoutParams) clipController.bottomBar.getLayoutParams();
            lparams.topMargin = 0;
            clipController.bottomBar.setLayoutParams(lparams);
            RelativeLayout.LayoutParams bbLayoutParams = (RelativeLayout.LayoutParams) clipController.bottomBarLayout.getLayoutParams();
            bbLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            bbLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            clipController.bottomBarLayout.setLayoutParams(bbLayoutParams);
            clipController.controlBar.setVisibility(View.VISIBLE);
            clipController.layerActions.setVisibility(View.GONE);
            clipController.tabletActions.setVisibility(allowRotation ? View.GONE : View.VISIBLE);
        } else {
            // Portrait: the overlay window forces a non-full-screen layout, and the bottom bar
            // sits just below a 16:9 video area.
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
                    LayoutParams.TYPE_APPLICATION, (LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_FORCE_NOT_FULLSCREEN),
                    PixelFormat.TRANSLUCENT);
            clipController.windowManager.addView(clipController.controlsView, lp);

            findViewById(R.id.video_player_topbar).setVisibility(View.INVISIBLE);
            MarginLayoutParams lparams = (MarginLayoutParams) clipController.bottomBar.getLayoutParams();
            // Top margin equals the 16:9 height of the shorter side; for example, 1080 * 9 / 16 =
            // 607 pixels.
            lparams.topMargin = screenSize[1] * 9 / 16;

            clipController.bottomBar.setLayoutParams(lparams);
            RelativeLayout.LayoutParams bbLayoutParams = (RelativeLayout.LayoutParams) clipController.bottomBarLayout
                    .getLayoutParams();
            bbLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
            // -1 equals RelativeLayout.TRUE, so the bar is aligned to the parent's top instead of
            // its bottom.
            bbLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
            clipController.bottomBarLayout.setLayoutParams(bbLayoutParams);
            clipController.controlBar.setVisibility(View.VISIBLE);
            clipController.layerActions.setVisibility(View.VISIBLE);
            clipController.tabletActions.setVisibility(View.GONE);
        }

        // The controller applies the current orientation only after its overlay window has been
        // added.
        clipController.applyOrientation(conf);

        progressBar = findViewById(R.id.playerbar_progressbar);
        // The spinner is shown until the player reports the first rendered frame or a prepare.
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStart() {
        Log.i(TAG, "onStart start");
        Log.i(TAG, "onStart end");
        super.onStart();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Shows the default controls only on the first focus change; later focus changes only
        // reach the superclass.
        if (!focusHandled) {
            clipController.showDefault();
            focusHandled = true;
        }

        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onPause() {
        Log.i(TAG, "onPause start");

        // While rendering, it only pauses, keeping the player and its position for when the user
        // returns. Otherwise the player is released, so surfaceCreated builds a new one and
        // reopens the source.
        if (isRendering) {
            clipController.doPause();
        } else if (videoPlayer != null) {
            videoPlayer.release();
            videoPlayer = null;
        }

        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }

        Log.d(TAG, "OnStop: mPositionWhenPaused = " + positionWhenPaused);

        Log.i(TAG, "onPause end");
        super.onPause();
    }

    @Override
    protected void onResume() {
        Log.i(TAG, "onResume start");
        // Empty block: a locked screen changes nothing on resume.
        if (!screenLocked) {

        }
        Log.i(TAG, "onResume end");
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        Log.i(TAG, "onDestroy start");

        // Marked as finishing before the teardown below.
        finishing = true;
        if (errorDialog != null) {
            errorDialog.dismiss();
        }

        if (clipController != null) {
            // The overlay was added to the window manager in setupViews, so it is removed before
            // the controller is released.
            clipController.windowManager.removeView(clipController.controlsView);

            clipController.release();
            clipController = null;
        }

        if (videoPlayer != null) {
            videoPlayer.release();
            videoPlayer = null;
        }

        // Skipped when onCreate returned before registering.
        if (receiverRegistered) {
            unregisterReceiver(screenReceiver);
        }

        Log.i(TAG, "onDestroy end");
        super.onDestroy();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // In landscape only, a finger lift toggles the controls. It returns false, so the event
        // counts as not consumed.
        switch (event.getAction()) {
        case MotionEvent.ACTION_UP:
            if (clipController.landscape) {
                if (clipController.isControllerShowing()) {
                    clipController.hideController();
                } else {
                    clipController.showDefault();
                }
            }
            break;
        }
        return false;
    }

    final boolean hasMultipleItems() {
        // More than one id counts as a playlist: completion advances instead of replaying, and the
        // error dialog leaves the activity open.
        return itemIds != null && itemIds.length > 1;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Recomputes the normalised screenSize for the new configuration, then lets the controller
        // apply the orientation before the layout heights and video size are recomputed from it.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int scrHeight = metrics.heightPixels;
        int scrWidth = metrics.widthPixels;
        if (scrHeight > scrWidth) {
            screenSize[0] = scrHeight;
            screenSize[1] = scrWidth;
        } else {
            screenSize[0] = scrWidth;
            screenSize[1] = scrHeight;
        }

        clipController.applyOrientation(newConfig);

        adjustLayoutHeight();
        ensureFitScreen();
        super.onConfigurationChanged(newConfig);
    }

    final void showErrorDialog() {
        // Only one error dialog exists at a time; the previous one is dismissed and dropped first.
        if (errorDialog != null) {
            errorDialog.dismiss();
            errorDialog = null;
        }

        // Below API 11, while the activity is not visible, a toast replaces the dialog; in every
        // other case the dialog is shown.
        if (!isVisble() && DeviceUtils.getSdkVersion() < 11) {
            DeviceUtils.showToast(this, getString(R.string.file_open_failed));
        } else {
            errorDialog = DialogBuilder.newBuilder(this).setTitle(R.string.we_are_sorry)
                    .setMessage(R.string.file_open_failed).setPositiveButton(getResources().getString(R.string.btn_ok),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    ((AlertDialog) dialog).setOnDismissListener(null);
                                    dialog.dismiss();
                                    errorDialog = null;

                                    if (!NetworkUtils.isNetworkAvailable()) {
                                        DeviceUtils.showToast(VideoViewActivity.this, getString(R.string.check_wifi_done));
                                    }

                                    // With a playlist, the activity stays open so the user can
                                    // pick another clip; a single video closes.
                                    if (!hasMultipleItems()) {
                                        finish();
                                    }
                                }
                            }).create();
            // The same steps run when the dialog is dismissed without the button, for example by
            // the earlier dismiss in this method.
            errorDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (!NetworkUtils.isNetworkAvailable()) {
                        DeviceUtils.showToast(VideoViewActivity.this, getString(R.string.check_wifi_done));
                    }

                    if (!hasMultipleItems()) {
                        finish();
                    }
                }
            });
            // Not cancelable, so Back does not close the dialog; the button or the dismiss call
            // above closes it.
            errorDialog.setCancelable(false);
            errorDialog.show();
        }
    }

    /**
     * Sizing runs on the UI thread. fitForCurrentSetting posts the view changes to the UI
     * thread.
     */
    final void ensureFitScreen() {
        runOnUiThread(new Runnable() {
            public void run() {
                fitForCurrentSetting();
            }
        });
    }

    /**
     * Landscape fills the parent; portrait uses a 16:9 height of the shorter screen side, for
     * example 1080 * 9 / 16 = 607, matching the bottom bar's top margin from setupViews.
     */
    private void adjustLayoutHeight() {
        ViewGroup.LayoutParams lp = freezedLayout.getLayoutParams();
        ViewGroup.LayoutParams statLp = videoContainer.findViewById(R.id.playerbar_ll_tips).getLayoutParams();
        if (clipController.landscape) {
            lp.height = LayoutParams.MATCH_PARENT;
            statLp.height = LayoutParams.MATCH_PARENT;
        } else {
            lp.height = screenSize[1] * 9 / 16;
            statLp.height = screenSize[1] * 9 / 16;
        }
        freezedLayout.setLayoutParams(lp);
        videoContainer.findViewById(R.id.playerbar_ll_tips).setLayoutParams(statLp);
    }

    /**
     * Returns true whenever a player exists, even if sizing threw, and false only without a
     * player. The computed size is applied, then overridden with MATCH_PARENT in landscape. The
     * view updates are posted to the UI thread.
     */
    final boolean fitForCurrentSetting() {
        if (videoPlayer != null) {
            try {
                computeVideoSize();
                final MarginLayoutParams params = (MarginLayoutParams) surfaceView.getLayoutParams();
                // Layout params change only when the computed size differs, which avoids needless
                // relayouts.
                if (params.width != videoSize[0] || params.height != videoSize[1]) {
                    params.width = videoSize[0];
                    params.height = videoSize[1];
                    Log.e("fitForCurrentSetting", "l:" + params.leftMargin + "t:" + params.topMargin + ":" + params.rightMargin + "b:" + params.bottomMargin);
                }
                // Touch bounds are set before the landscape override, so the controller gets the
                // computed pixel size rather than MATCH_PARENT.
                clipController.setTouchBounds(params.width, params.height);
                if (clipController.landscape) {
                    params.bottomMargin = 0;
                    params.topMargin = 0;
                    params.width = LayoutParams.MATCH_PARENT;
                    params.height = LayoutParams.MATCH_PARENT;
                } else {
                    params.bottomMargin = 0;
                    params.topMargin = 0;
                }
                // The views are updated inside a posted runnable, after the sizes above are
                // settled.
                runOnUiThread(new Runnable() {
                    public void run() {
                        // The player is checked again on the UI thread, because onPause or
                        // onDestroy may have released it.
                        if (videoPlayer != null) {
                            ViewGroup.LayoutParams lp = videoLayout.getLayoutParams();
                            MarginLayoutParams cblp = (MarginLayoutParams) clipController.bottomBar.getLayoutParams();
                            // The bottom bar's top margin follows the video height, so in portrait
                            // the bar sits directly under the picture.
                            cblp.topMargin = params.height;
                            clipController.bottomBar.setLayoutParams(cblp);
                            lp.width = params.width;
                            lp.height = params.height;
                            // The player's display rectangle is set to the same width and height
                            // as the layout params.
                            videoPlayer.setRect(0, 0, params.width, params.height);
                            Logger.log(TAG, "fitScreen:setDisplayRect params.width=" + params.width + ", params.height=" + params.height);
                            Logger.log(TAG, String.format("setDisplayRect: 0, 0, %s, %s", params.width, params.height));
                            videoLayout.setLayoutParams(lp);
                            surfaceView.setLayoutParams(params);
                            Logger.log(TAG, String.format("setLayoutParams: %s, %s", params.width, params.height));
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
        return false;
    }

    /**
     * Scales the video to the screen width for the current orientation. For example, portrait
     * width 1080 with a 1280x720 video gives height 1080 * 720 / 1280 = 607, so videoSize is
     * {1080, 607}. A 720x1280 video gives 1920, so the pair is swapped to {1920, 1080}. A zero
     * video width makes the division throw ArithmeticException before the check below;
     * fitForCurrentSetting catches it.
     */
    private boolean computeVideoSize() {
        int videoWidth = videoPlayer.getWidth();
        int videoHeight = videoPlayer.getHeight();

        int viewWidth;
        if (clipController.landscape) {
            viewWidth = screenSize[0];
        } else {
            viewWidth = screenSize[1];
        }
        int viewHeight = viewWidth * videoHeight / videoWidth;

        // Any non-positive dimension leaves videoSize unchanged and returns false.
        if (viewWidth > 0 && viewHeight > 0 && videoWidth > 0 && videoHeight > 0) {
            if (viewWidth > viewHeight) {
                videoSize[0] = viewWidth;
                videoSize[1] = viewHeight;
            } else {
                videoSize[0] = viewHeight;
                videoSize[1] = viewWidth;
            }
            return true;
        }
        return false;
    }

    public void onNetworkStateChanged(Intent intent) {
        // A missing extra reads as connected, so only an explicit false counts as lost.
        if (!intent.getBooleanExtra("com.privarex.ipc.NetworkCurrentState", true)) {
            // Loss is handled only if playback had started (playing or paused). It saves the
            // position, shows the lost-connection text, stops the player, disables the controls
            // and sets seekEnabled, so the reopened clip waits paused.
            boolean hadPlayed = videoPlayer != null && (videoPlayer.isPlaying2() || videoPlayer.isPaused());
            if (hadPlayed) {
                clipController.seekEnabled = true;

                messageText.setText(getResources().getString(R.string.lost_connection));
                messageText.setVisibility(View.VISIBLE);
                // The position goes into the static savedPosition; onPauseChanged seeks back to it
                // once the reopened clip renders.
                savedPosition = videoPlayer.getCurrentPosition();
                int duration = videoPlayer.getDuration2();
                clipController.setTimeOffsets(savedPosition, duration);
                videoPlayer.stop();

                clipController.setEnabled(false);
                if (progressBar.getVisibility() == View.VISIBLE) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        } else if (videoPlayer != null && !videoPlayer.isPlaying2() && !videoPlayer.isPaused()) {
            messageText.setVisibility(View.INVISIBLE);
            if (playHighLights) {
                videoPlayer.openWithTracks(timeLineArr, timeLineUrl);
            } else {
                videoPlayer.open(videoUrl);
            }
            if (progressBar.getVisibility() != View.VISIBLE) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result does nothing.
        if (resultCode == RESULT_CANCELED) {

        } else if (resultCode == RESULT_FIRST_USER) {
            // RESULT_FIRST_USER carries an edited clip; its file name is the text after the last
            // '/', for example "a/b/clip.mp4" gives "clip.mp4". A path without '/' leaves the name
            // null.
            RecordVideoInfo temInfo = (RecordVideoInfo) data.getParcelableExtra("tempInfo");
            String editVideoFilePath = data.getStringExtra("editVideoFilePath");

            String videoFileName = null;
            int idx = editVideoFilePath.lastIndexOf("/");
            if (idx != -1) {
                videoFileName = editVideoFilePath.substring(idx + 1);
            }
            // The controller can already be null after onDestroy, so the share dialog is shown
            // only while it exists.
            if (clipController != null) {
                clipController.showEditedShareDialog(temInfo, editVideoFilePath, videoFileName);
            }
        }
    }

}

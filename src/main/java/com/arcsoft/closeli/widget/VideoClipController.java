/*
 * Shows and runs the on-screen playback controls for recorded camera clips. It inflates a
 * controller layout, wires play/pause, seek, step, fullscreen and clip-action buttons to a
 * host-supplied MediaPlayerControl, and manages the share, rename, delete and progress dialogs.
 * The constructor starts a DownloadManager and registers this view as its listener, so download
 * changes come back through onDownloadChanged into handleDownloadStatus, which updates the
 * progress widgets, the action buttons and isDownloaded. Hosts call setMediaPlayer, then
 * setAnchorView to build and bind the views, after which applyOrientation switches between
 * portrait and landscape layouts. A Handler runs the auto-hide and once-a-second label refresh on
 * its looper, startProgressThread moves the seek bar from a background thread, and release() ends
 * both and stops downloads.
 */
package com.arcsoft.closeli.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.Logger;
import com.arcsoft.closeli.ProductType;
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.download.DownloadListener;
import com.arcsoft.closeli.download.DownloadManager;
import com.arcsoft.closeli.download.DownloadTask;
import com.arcsoft.closeli.network.NetworkUtils;
import com.arcsoft.closeli.share.ShareDialog;
import com.arcsoft.closeli.task.CloudAccountManager;
import com.arcsoft.closeli.task.ShareFileTask;
import com.arcsoft.closeli.ui.ClipActionListener;
import com.arcsoft.closeli.ui.RecordOpMenuDialog;
import com.arcsoft.closeli.utils.AudioController;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.utils.DialogBuilder;
import com.arcsoft.closeli.utils.FileSizeUtils;
import com.arcsoft.closeli.utils.TimeZoneUtils;
import com.arcsoft.coreapi.sdk.LecamCloudDef;
import com.arcsoft.homelink.database.RecordUrlBuilder;
import com.arcsoft.homelink.entity.RecordVideoInfo;
import com.privarex.ipc.R;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A FrameLayout that owns the controller tree and listens to its own DownloadManager. Most view
 * fields are bound in bindViews and stay null until setAnchorView has run, so the methods that
 * touch them without checks assume the controls have been inflated.
 */
@SuppressLint("NewApi")
public class VideoClipController extends FrameLayout implements DownloadListener {

    /**
     * Set once by release(); the progress thread checks it after each sleep to end its loop, and
     * nothing here sets it back to false.
     */
    public boolean released = false;
    /**
     * Set through setMediaPlayer. updateProgress returns 0 while it is null, but most other
     * methods call it without a check, so it must be set before the controls are used.
     */
    MediaPlayerControl mediaPlayer;
    /**
     * Whether the bars count as visible: showWithTimeout sets it, hideController clears it, and
     * both progress loops skip their updates while it is false.
     */
    boolean controlsShown;

    public View controlsView;
    /**
     * Set true in the constructor; on phone layouts bindViews shows or hides the step buttons from
     * it.
     */
    private boolean ffwdRewVisible;
    /**
     * While false, bindViews hides next and prev on phone layouts.
     */
    private boolean hasNextPrev;
    /**
     * updateNextPrevButtons and setEnabled enable next or prev only when the matching listener is
     * non-null.
     */
    private View.OnClickListener nextClickListener;
    private View.OnClickListener prevClickListener;
    private ImageButton pauseButton;
    private ImageButton ffwdButton;
    private ImageButton rewButton;
    private ImageButton nextButton;
    private ImageButton prevButton;
    private ToggleButton fullscreenToggle;

    private View shareAction;
    private View editAction;
    private View saveAction;
    private View moreAction;
    private View deleteAction;
    private View renameAction;
    public View controlBar;

    public SeekBar seekBar;
    private TextView totalTimeView;
    TextView currentTimeView;
    /**
     * Touch container that reports gestures to gestureCallback, where a tap shows or hides the
     * controls.
     */
    private LayoutForTouch favoritesBar;

    private HGridView clipsGrid;
    /**
     * Closed by dismissDialogs and counted by isAnyDialogShowing.
     */
    InfoPopup infoPopup;

    /**
     * Image handed to the share dialog by shareClip and showEditedShareDialog; it stays null until
     * setThumb is called.
     */
    private Bitmap thumbnail;

    public View tabletActions;
    public View layerActions;
    private View tabletShareAction;
    private View tabletEditAction;
    private View tabletSaveAction;
    private View tabletDeleteAction;
    private View tabletRenameAction;
    public View bottomBarLayout;
    public View bottomBar;
    public TextView titleText;
    /**
     * Download bar; in landscape it also shares controlBar's fade animations, so it appears and
     * disappears with the bars.
     */
    ProgressBar downloadProgress;
    TextView progressSizeText;
    View downloadingView;
    TextView downloadDoneText;

    /**
     * Set by applyOrientation from the configuration. It decides whether the bars animate, whether
     * hideController does anything, and whether the download widgets are shown while the controls
     * are hidden.
     */
    public boolean landscape = false;
    /**
     * Gates the orientation sensor and picks which actions return after a download ends or fails:
     * phone actions when true, tablet actions when false.
     */
    public boolean orientationEnabled = false;
    public boolean seekEnabled = false;
    /**
     * formatter writes into this builder; formatTime clears it on each call so one result does not
     * run into the next.
     */
    StringBuilder formatBuilder;
    Formatter formatter;
    private View anchorView;
    Activity activity;
    String lastTitle;

    /**
     * Clips the controller can play, in the order addClipInfos added them. The grid adapter,
     * getClipInfo and onCurrentClipChanged all index into it.
     */
    public List<RecordVideoInfo> clipInfos;
    ClipsAdapter clipsAdapter;
    public RecordVideoInfo currentClip;
    /**
     * addClipInfos appends to this list without creating it, so the host must assign a list before
     * adding clips.
     */
    public ArrayList<String> clipTitles;
    /**
     * Key for this clip's DownloadTask: onDownloadChanged ignores updates for any other URL, and
     * shareClip looks up the download path with it.
     */
    public String clipUrl;
    /**
     * handleDownloadStatus sets it true for statuses 4, 5 and 8 and false for 1, 2 and 6; status 0
     * leaves it unchanged.
     */
    public boolean clipSaved;

    private ShareDialog shareDialog;
    private AlertDialog renameDialog;
    private AlertDialog deleteDialog;
    private RecordOpMenuDialog opMenuDialog;
    /**
     * Once true, onDownloadChanged ignores further updates and the save actions stay disabled,
     * even after setPhoneActionsEnable(true).
     */
    public boolean isDownloaded;
    public boolean isPlaying = false;
    /**
     * When set, a completed download (status 0) starts runPendingDownload; release clears it.
     */
    boolean pendingDownload;
    DownloadDialog downloadDialog;

    /**
     * Created in the constructor, then disabled and set to null by release; setOrientation calls
     * it directly whenever orientationEnabled is true.
     */
    private AudioController orientationSensor;
    private AlertDialog pendingDialog;

    /**
     * Raw screen coordinates of the last ACTION_DOWN seen by touchListener.
     */
    float touchStartX = 0;
    float touchStartY = 0;

    /**
     * Size of the touch hit rectangle used by isTouchInsideControls. Both start at zero, and while
     * either is zero no touch can fall inside, because the strict comparisons leave an empty
     * range.
     */
    private int touchBoundsW = 0;
    private int touchBoundsH = 0;
    /**
     * Offset mode: while timeOffsetCurrent is above 0, the labels and the step buttons use these
     * millisecond values in place of the player's position and duration.
     */
    private int timeOffsetCurrent = 0;
    private int timeOffsetTotal = 0;
    /**
     * Screen size as {long side, short side}, measured once at construction whatever the
     * orientation was then.
     */
    private int[] screenSize = new int[2];
    /**
     * While true, updateProgress returns 0 without touching the views, the progress thread leaves
     * the bar alone, and the SHOW_PROGRESS loop stops rescheduling itself.
     */
    boolean progressLocked;
    public WindowManager windowManager;
    private DisplayMetrics displayMetrics;
    /**
     * When true, bindViews leaves the visibility of the step, next and prev buttons as the layout
     * defines it.
     */
    private boolean tabletLayout;
    private Animation fadeOutAnim;
    private Animation fadeInAnim;
    private Animation pushTopInAnim;
    Animation pushTopOutAnim;
    private Animation fadeOutBarAnim;
    private Animation fadeInBarAnim;

    /**
     * Keeps the activity for all later view, window and dialog work and keeps mediaId as sourceId
     * for sharing. initWindow already starts the download manager here, so release() is needed to
     * stop it even if no views are ever built.
     */
    public VideoClipController(Activity activity, String mediaId) {
        super(activity);
        this.activity = activity;
        ffwdRewVisible = true;
        sourceId = mediaId;
        orientationSensor = new AudioController((Context) activity);
        initWindow();
    }

    /**
     * Binds only when controlsView already exists; for a controller built in code it is still null
     * here, and binding happens later in createControllerView.
     */
    @Override
    public void onFinishInflate() {
        if (controlsView != null) {
            bindViews(controlsView);
        }
    }

    /**
     * Does nothing unless orientationEnabled is true and the sensor still exists.
     */
    private void enableOrientationSensor(Activity activity) {
        if (orientationSensor != null && orientationEnabled) {
            orientationSensor.enable();
        }
    }

    /**
     * Clearing the field after disabling means later enableOrientationSensor calls do nothing.
     */
    private void disableOrientationSensor() {
        if (orientationSensor != null) {
            orientationSensor.disable();
        }
        orientationSensor = null;
    }

    /**
     * Starts downloads before any view exists. Early callbacks are harmless because clipUrl is
     * still null, so onDownloadChanged matches no URL.
     */
    private void initWindow() {

        downloadManager = new DownloadManager(activity);
        downloadManager.addListener(this);
        downloadManager.start();

        windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        // Orders the sides so screenSize[0] is the long edge: a 1080x1920 portrait display gives
        // {1920, 1080}, and so does a 1920x1080 landscape one.
        if (displayMetrics.heightPixels > displayMetrics.widthPixels) {
            screenSize[0] = displayMetrics.heightPixels;
            screenSize[1] = displayMetrics.widthPixels;
        } else {
            screenSize[0] = displayMetrics.widthPixels;
            screenSize[1] = displayMetrics.heightPixels;
        }
        // Takes focus so dispatchKeyEvent receives media and Back keys; FOCUS_AFTER_DESCENDANTS
        // lets child buttons take focus before this view.
        setFocusable(true);
        setFocusableInTouchMode(true);
        setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        requestFocus();
        initAnimations();

    }

    /**
     * Runs inside setAnchorView and dereferences mediaPlayer, so setMediaPlayer must come first.
     * Each of the three speed buttons selects itself (exactly one stays selected) and sets the
     * player's speed (play mode 1, 2 or 3).
     */
    private void setupFastPlaying() {
        if (AppConfig.fastPlayEnabled && mediaPlayer.isFastPlayingAllowed()) {
            controlsView.findViewById(R.id.fast_playing).setVisibility(View.VISIBLE);
            controlsView.findViewById(R.id.tv_video_player).setVisibility(View.VISIBLE);
            controlsView.findViewById(R.id.fast_playing_1x).setOnClickListener(new VideoClipController$1(this));
            controlsView.findViewById(R.id.fast_playing_2x).setOnClickListener(new VideoClipController$12(this));
            controlsView.findViewById(R.id.fast_playing_3x).setOnClickListener(new VideoClipController$23(this));
        } else {
            controlsView.findViewById(R.id.fast_playing).setVisibility(View.GONE);
        }
    }

    /**
     * Expands one recording into one clip per offset. The first keeps clipName and later ones get
     * an index suffix, so offsets {100, 200} give "Clip" and "Clip(1)". Each offset becomes that
     * clip's start time and file id, and all clips share duration, device and s3Path. A null or
     * empty offsets array adds nothing and leaves currentClip as it was.
     */
    public void addClipInfos(String deviceId, String clipName, long duration, String s3Path, long[] offsets) {
        if (clipInfos == null) {
            clipInfos = new ArrayList<RecordVideoInfo>();
        }
        int offsetslen = offsets != null ? offsets.length : 0;
        for (int i = 0; i < offsetslen; i++) {
            RecordVideoInfo info = new RecordVideoInfo();
            info.setTitle(i == 0 ? clipName : clipName + "("+i+")");
            // The playback and thumbnail URLs differ only in the final flag, and both carry the
            // account token read at the time of this call.
            info.setFilePath(RecordUrlBuilder.buildUrl(CloudAccountManager.getToken(), s3Path, offsets[i], true));
            info.setStoragePath(s3Path);
            // the player plays each as the cloud file of that id on that server (VideoViewActivity)
            info.setFileId(offsets[i]);
            info.setDownloadServer(s3Path);
            info.setType(2);
            info.setStartTime(offsets[i]);
            info.setSrc(deviceId);
            info.setProviderName("ArcSoftCloud");
            info.setQuality(100);
            info.setStreamType(1);
            info.setThumbPath(RecordUrlBuilder.buildUrl(CloudAccountManager.getToken(), s3Path, offsets[i], false));
            info.setDuration(duration);
            clipInfos.add(info);
            clipTitles.add(info.getTitle());
        }

        // Resets currentClip to the first clip of the whole list, not to the first one added by
        // this call.
        if (offsetslen > 0) {
            currentClip = clipInfos.get(0);
        }
    }

    /**
     * Refreshes the play/pause icon at once; before setAnchorView that update returns early
     * because controlsView is still null.
     */
    public void setMediaPlayer(MediaPlayerControl player) {
        mediaPlayer = player;
        updatePlayPauseImage();
    }

    /**
     * Attaches a touch listener to the anchor, removes this layout's children and inflates and
     * binds a fresh controller tree. Calling it again rebuilds every view and listener, and any
     * state held only in the old views is lost.
     */
    public void setAnchorView(View view) {
        anchorView = view;
        if (view != null) {
            view.setOnTouchListener(new VideoClipController$28(this));
        }
        removeAllViews();
        controlsView = createControllerView();
        setupFastPlaying();
    }

    /**
     * Inflated without a parent, so the XML layout params of the root are not applied at this
     * point.
     */
    protected View createControllerView() {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        controlsView = inflater.inflate(R.layout.media_controller, null);
        bindViews(controlsView);
        return controlsView;
    }

    /**
     * Looks up every control and wires its listener. The bars, action views, download widgets,
     * title and clip grid are used without null checks, so the layout must contain them, while the
     * pause, fullscreen, step, next/prev and seek views are optional. It also fills the start-time
     * label and clipUrl from currentClip and builds the clip grid from clipInfos, so both should
     * be set before it runs.
     */
    private void bindViews(View controlsView) {
        favoritesBar = (LayoutForTouch) controlsView.findViewById(R.id.favoritesbar_viewcontainer);
        favoritesBar.addGestureCallback(gestureCallback);

        controlBar = controlsView.findViewById(R.id.player1bar_toolbar);
        controlBar.setOnTouchListener(new VideoClipController$29(this));

        bottomBar = controlsView.findViewById(R.id.player1bar_bottom);
        bottomBar.setOnTouchListener(new VideoClipController$30(this));
        tabletActions = controlsView.findViewById(R.id.tablet_actions);
        bottomBarLayout = controlsView.findViewById(R.id.player1bar_bottom_ll);
        layerActions = controlsView.findViewById(R.id.layer_actions);
  
        // Top padding is 0 on displays under 720 px wide and 30 dp otherwise, e.g. 60 px at
        // density 2.0. displayMetrics was read at construction, so this is the width at that time.
        int actionsPaddingTop = (int) ((displayMetrics.widthPixels < 720 ? 0 : 30) * displayMetrics.density);
        layerActions.setPadding(0, actionsPaddingTop, 0, 0);

        shareAction = controlsView.findViewById(R.id.action_share);
        editAction = controlsView.findViewById(R.id.action_edit);
        saveAction = controlsView.findViewById(R.id.action_save);
        moreAction = controlsView.findViewById(R.id.action_more);
        deleteAction = controlsView.findViewById(R.id.action_delete);
        renameAction = controlsView.findViewById(R.id.action_rename);

        shareAction.setOnClickListener(actionClickListener);
        editAction.setOnClickListener(actionClickListener);
        saveAction.setOnClickListener(actionClickListener);
        moreAction.setOnClickListener(actionClickListener);
        deleteAction.setOnClickListener(actionClickListener);
        renameAction.setOnClickListener(actionClickListener);

        tabletShareAction = controlsView.findViewById(R.id.tablet_actions_share);
        tabletEditAction = controlsView.findViewById(R.id.tablet_actions_edit);
        tabletSaveAction = controlsView.findViewById(R.id.tablet_actions_save);
        tabletDeleteAction = controlsView.findViewById(R.id.tablet_actions_delete);
        tabletRenameAction = controlsView.findViewById(R.id.tablet_actions_rename);

        tabletShareAction.setOnClickListener(actionClickListener);
        tabletEditAction.setOnClickListener(actionClickListener);
        tabletSaveAction.setOnClickListener(actionClickListener);
        tabletDeleteAction.setOnClickListener(actionClickListener);
        tabletRenameAction.setOnClickListener(actionClickListener);

        // Save is offered only while the clip is not yet downloaded.
        saveAction.setEnabled(!isDownloaded);
        tabletSaveAction.setEnabled(!isDownloaded);

        // Edit is hidden when AppConfig disables it and also on any device at API level 24 or
        // above.
        if (!AppConfig.editEnabled || DeviceUtils.getSdkVersion() >= 24) {
            controlsView.findViewById(R.id.action_ll_edit).setVisibility(View.GONE);
            tabletEditAction.setVisibility(View.GONE);
        }
        if (!AppConfig.shareEnabled) {
            controlsView.findViewById(R.id.action_ll_share).setVisibility(View.GONE);
            tabletShareAction.setVisibility(View.GONE);
        }
        // With edit or share enabled, rename and delete are reached through More; with both
        // disabled they show directly and More is hidden.
        if (AppConfig.editEnabled || AppConfig.shareEnabled) {
            controlsView.findViewById(R.id.action_ll_more).setVisibility(View.VISIBLE);
            controlsView.findViewById(R.id.action_ll_delete).setVisibility(View.GONE);
            controlsView.findViewById(R.id.action_ll_rename).setVisibility(View.GONE);
        } else {
            controlsView.findViewById(R.id.action_ll_more).setVisibility(View.GONE);
            controlsView.findViewById(R.id.action_ll_delete).setVisibility(View.VISIBLE);
            controlsView.findViewById(R.id.action_ll_rename).setVisibility(View.VISIBLE);
        }

        // The download widgets start hidden; handleDownloadStatus shows them once a download
        // reports progress.
        downloadProgress = (ProgressBar) controlsView.findViewById(R.id.downprogress);
        downloadProgress.setVisibility(View.GONE);
        progressSizeText = (TextView) controlsView.findViewById(R.id.media_controller_progress_size_tv);
        downloadingView = controlsView.findViewById(R.id.favoritesbar_downloading);
        downloadingView.setVisibility(View.GONE);
        downloadDoneText = (TextView) controlsView.findViewById(R.id.favorites_download_success);
        downloadDoneText.setVisibility(View.GONE);

        downloadingView.setOnClickListener(new VideoClipController$31(this));

        titleText = (TextView) controlsView.findViewById(R.id.player1bar_maintitle);
        titleText.setOnClickListener(new VideoClipController$32(this));
        // Shows the clip start in the clip's own time zone: the date in the device's date format,
        // then HH:mm with the zone name. getStartTime is in seconds, hence the * 1000L, e.g. a
        // start of 60 becomes 60000 ms.
        if (currentClip != null) {
            TextView favTime = (TextView) controlsView.findViewById(R.id.favoritesbar_text_time);
            DateFormat df = DeviceUtils.getDateFormat(activity);
            TimeZone custom = TimeZone.getTimeZone(TimeZoneUtils.getTimeZoneId(currentClip.getTimeZone()));
            df.setTimeZone(custom);
            SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm z", Locale.US);
            dateFormat.setTimeZone(custom);
            favTime.setText(df.format(currentClip.getStartTime() * 1000L) + " " + dateFormat.format(currentClip.getStartTime() * 1000L));
            // Builds clipUrl only when it is empty, so a URL the host already assigned is kept.
            if (TextUtils.isEmpty(clipUrl)) {
                clipUrl = RecordUrlBuilder.buildUrl(CloudAccountManager.getToken(), currentClip, true);
            }
        }

        pauseButton = (ImageButton) controlsView.findViewById(R.id.pause);
        if (pauseButton != null) {
            pauseButton.requestFocus();
            pauseButton.setOnClickListener(pauseClickListener);
        }
        fullscreenToggle = (ToggleButton) controlsView.findViewById(R.id.fullscreen_tb);
        if (fullscreenToggle != null) {
            // until the first orientation change, the toggle turns the sensed orientation
            fullscreenToggle.setOnCheckedChangeListener(new VideoClipController$27(this));
        }
        
        ffwdButton = (ImageButton) controlsView.findViewById(R.id.ffwd);
        if (ffwdButton != null) {
            ffwdButton.setOnClickListener(ffwdClickListener);
            if (!tabletLayout) {
                ffwdButton.setVisibility(ffwdRewVisible ? View.VISIBLE : View.GONE);
            }
        }

        rewButton = (ImageButton) controlsView.findViewById(R.id.rew);
        if (rewButton != null) {
            rewButton.setOnClickListener(rewClickListener);
            if (!tabletLayout) {
                rewButton.setVisibility(ffwdRewVisible ? View.VISIBLE : View.GONE);
            }
        }

        nextButton = (ImageButton) controlsView.findViewById(R.id.next);
        // Next and prev are only hidden here, never shown; their listeners and enabled state come
        // from updateNextPrevButtons at the end of binding.
        if (nextButton != null && !tabletLayout && !hasNextPrev) {
            nextButton.setVisibility(View.GONE);
        }

        prevButton = (ImageButton) controlsView.findViewById(R.id.prev);
        if (prevButton != null && !tabletLayout && !hasNextPrev) {
            prevButton.setVisibility(View.GONE);
        }

        // The bar runs on a 0..1000 scale; updateProgress's buffer value and the progress thread's
        // position both assume this maximum.
        seekBar = (SeekBar) controlsView.findViewById(R.id.mediacontroller_progress);
        if (seekBar != null) {
            DisplayMetrics dm = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(dm);

            // Thumb offset and side padding are both 10 dp, e.g. 30 px at density 3.0, so the
            // track is inset by the thumb offset at each end.
            int thumbOffset = (int) (dm.density * 10);
            if (seekBar instanceof SeekBar) {
                SeekBar seeker = seekBar;
                seeker.setOnSeekBarChangeListener(new VideoClipController$13(this));
                seeker.setThumbOffset(thumbOffset);
            }
            seekBar.setMax(1000);
            seekBar.setPadding(thumbOffset, 0, thumbOffset, 0);
        }

        totalTimeView = (TextView) controlsView.findViewById(R.id.time);
        currentTimeView = (TextView) controlsView.findViewById(R.id.time_current);
        formatBuilder = new StringBuilder();
        formatter = new Formatter(formatBuilder, Locale.getDefault());

        clipsGrid = (HGridView) controlsView.findViewById(R.id.clips_view);
        clipsGrid.setClickable(true);
        clipsGrid.setFocusable(true);
        clipsGrid.setOnItemClickListener(new VideoClipController$33(this));

        clipsGrid.setNumRows(1);
        // Makes sure a list exists before the adapter reads it.
        if (clipInfos == null) {
            clipInfos = new ArrayList<RecordVideoInfo>();
        }
        clipsAdapter = new ClipsAdapter(this);
        clipsAdapter.init();
        clipsGrid.setAdapter(clipsAdapter);
        clipsGrid.setOnScrollListener(clipsAdapter);
        clipsAdapter.notifyDataSetChanged();
        // The grid appears only in portrait with at least two clips; updateClipsVisibility applies
        // the same rule later.
        clipsGrid.setVisibility(landscape || clipInfos.size() <= 1? View.GONE : View.VISIBLE);
        updateNextPrevButtons();
    }

    /**
     * Removes the listener while setting the state so this programmatic change does not fire it,
     * then installs the given listener, which replaces whatever was attached before.
     */
    public void setToggleCheckedSilently(ToggleButton toggle, boolean checked, CompoundButton.OnCheckedChangeListener listener) {
        if (toggle != null) {
            toggle.setOnCheckedChangeListener(null);
            toggle.setChecked(checked);
            toggle.setOnCheckedChangeListener(listener);
        }
    }

    /**
     * fadeInAnim and fadeOutAnim carry the listeners and run on bottomBar. controlBar and
     * downloadProgress share the separate bar animations, which have no listeners, so each
     * callback fires once per show or hide. Fade-out hides the bars (GONE) only in landscape.
     */
    private void initAnimations() {
        fadeOutAnim = AnimationUtils.loadAnimation(activity, R.anim.fade_out);
        fadeInAnim = AnimationUtils.loadAnimation(activity, R.anim.fade_in);

        fadeOutBarAnim = AnimationUtils.loadAnimation(activity, R.anim.fade_out);
        fadeInBarAnim = AnimationUtils.loadAnimation(activity, R.anim.fade_in);

        fadeInAnim.setAnimationListener(new VideoClipController$2(this));
        fadeOutAnim.setAnimationListener(new VideoClipController$3(this));

        // The success text becomes visible as it slides in and starts sliding out 3 s after the
        // slide-in ends; each end event posts that delayed step through a new Handler on the
        // current thread.
        Animation.AnimationListener pushInListener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
                downloadDoneText.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                Handler delayHandler = new Handler();
                delayHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        downloadDoneText.startAnimation(pushTopOutAnim);
                    }
                }, 3000L);
            }
        };

        Animation.AnimationListener pushOutListener = new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            // Leaves the success text GONE until the next completed download plays the slide-in
            // again.
            @Override
            public void onAnimationEnd(Animation arg0) {
                downloadDoneText.setVisibility(View.GONE);
            }
        };

        pushTopInAnim = AnimationUtils.loadAnimation(activity, R.anim.push_top_in);
        pushTopOutAnim = AnimationUtils.loadAnimation(activity, R.anim.push_top_out);

        pushTopInAnim.setAnimationListener(pushInListener);
        pushTopOutAnim.setAnimationListener(pushOutListener);
    }

    public void setTouchBounds(int width, int height) {
        touchBoundsW = width;
        touchBoundsH = height;
    }

    public void setThumb(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }

    /**
     * Closes each owned dialog that exists and sets its field to null, so isAnyDialogShowing and
     * later calls see it as gone. The progress dialog is left to dismissProgressDialog and the op
     * menu to release.
     */
    public void dismissDialogs() {
        if (shareDialog != null) {
            shareDialog.dismissShareDialog();
            if (shareDialog.loadingProgressCircle != null) {
                shareDialog.loadingProgressCircle.cancel();
            }
            if (shareDialog.contentDialog != null) {
                shareDialog.contentDialog.dismiss();
            }
            shareDialog.contentDialog = null;
            shareDialog.loadingProgressCircle = null;
            shareDialog = null;
        }
        if (infoPopup != null) {
            infoPopup.dismiss();
            infoPopup = null;
        }
        if (renameDialog != null) {
            renameDialog.cancel();
            renameDialog = null;
        }

        if (deleteDialog != null) {
            deleteDialog.cancel();
            deleteDialog = null;
        }

        if (confirmDialog != null) {
            confirmDialog.cancel();
            confirmDialog = null;
        }
    }

    /**
     * Uses a 5000 ms auto-hide, which only takes effect while the player is playing.
     */
    public void showDefault() {
        showWithTimeout(5000);
    }

    /**
     * Only disables buttons the player cannot support and never re-enables any, so it must run
     * after setEnabled has set the base state. An IncompatibleClassChangeError from the player
     * implementation is swallowed, leaving the states as they were.
     */
    private void updateButtonStates() {
        try {
            if (pauseButton != null && !mediaPlayer.canPause()) {
                pauseButton.setEnabled(false);
            }
            if (rewButton != null && !mediaPlayer.canSeekBackward()) {
                rewButton.setEnabled(false);
            }
            if (ffwdButton != null && !mediaPlayer.canSeekForward()) {
                ffwdButton.setEnabled(false);
            }
        } catch (IncompatibleClassChangeError ex) {
        }
    }

    /**
     * Fades the bars in only when they were hidden and an anchor exists; in portrait the flag is
     * set without animating. A showing dialog pauses playback, otherwise the icon is refreshed.
     * The label refresh loop is kicked off, and the auto-hide is rescheduled only while playing,
     * so showWithTimeout(2000) during playback hides after 2 s, while a paused player cancels any
     * pending hide and the controls stay up.
     */
    public void showWithTimeout(int timeout) {
        if (!controlsShown && anchorView != null) {
            updateProgress();
            if (pauseButton != null) {
                pauseButton.requestFocus();
            }
            if (landscape) {
                bottomBar.startAnimation(fadeInAnim);
                controlBar.startAnimation(fadeInBarAnim);
                downloadProgress.startAnimation(fadeInBarAnim);
            }
            controlsShown = true;
        }
        if (isAnyDialogShowing()) {
            doPause();
        } else {
            updatePlayPauseImage();
        }
        handler.sendEmptyMessage(SHOW_PROGRESS);
        if (mediaPlayer == null || !mediaPlayer.isPlaying()) {
            handler.removeMessages(FADE_OUT);
        } else {
            Message msg = handler.obtainMessage(FADE_OUT);
            // With a timeout of 0 the message is obtained but never sent, and any FADE_OUT already
            // queued stays queued.
            if (timeout != 0) {
                handler.removeMessages(FADE_OUT);
                handler.sendMessageDelayed(msg, timeout);
            }
        }
    }

    public boolean isControllerShowing() {
        return controlsShown;
    }

    /**
     * Acts only in landscape; in portrait the bars stay on screen and controlsShown stays true.
     * Removing SHOW_PROGRESS first stops the label refresh while the bars fade out.
     */
    public void hideController() {
        if (anchorView != null && landscape && controlsShown) {
            handler.removeMessages(SHOW_PROGRESS);

            if (landscape) {
                bottomBar.startAnimation(fadeOutAnim);
                controlBar.startAnimation(fadeOutBarAnim);
                downloadProgress.startAnimation(fadeOutBarAnim);
            }
            controlsShown = false;
        }
    }

    /**
     * Call once when playback ends. It sets released for the progress thread, drops the handler so
     * the checked uses of it skip it, closes dialogs and menus, disables the sensor and stops the
     * download manager. Methods that use handler without a check, such as showWithTimeout, must
     * not run after this.
     */
    public void release() {
        released = true;
        pendingDownload = false;
        if (handler != null) {
            handler.removeMessages(FADE_OUT);
            handler.removeMessages(SHOW_PROGRESS);
            handler = null;
        }
        if (pendingDialog != null) {
            pendingDialog.cancel();
        }
        if (opMenuDialog != null) {
            opMenuDialog.dismissMenu();
        }
        disableOrientationSensor();
        downloadManager.removeListener(this);
        downloadManager.stop();
        dismissDialogs();
    }

    /**
     * Splits milliseconds into hours, minutes and seconds, using m:ss form only from one hour up.
     * 3,725,000 ms is 3725 s and gives 1:02:05; 65,000 ms gives 01:05. Division truncates, so
     * 59,999 ms shows 00:59.
     */
    final String formatTime(int timeMs) {
        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = totalSeconds / 60 % 60;
        int hours = totalSeconds / 3600;

        formatBuilder.setLength(0);
        return hours > 0 ? formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString() : formatter.format("%02d:%02d", minutes, seconds).toString();
    }

    /**
     * Refreshes the buffer level and both time labels and returns the player position; in offset
     * mode it shows the offset labels instead and returns 0. It never sets the bar's main
     * progress, which the progress thread handles.
     */
    final int updateProgress() {
        if (mediaPlayer == null || progressLocked) {
            return 0;
        }
        int position = 0;
        if (timeOffsetCurrent > 0) {
            updateTimeLabels();
            return position;
        }
        position = mediaPlayer.getCurrentPosition();
        int duration = mediaPlayer.getDuration();
        if (seekBar != null) {
            int percent = mediaPlayer.getBufferPercentage();
            // Buffer percent 0..100 is scaled to the 0..1000 bar. The secondary progress is
            // written whenever the scaled value differs from the current one.
            if (percent * 10 != seekBar.getSecondaryProgress()) {
                seekBar.setSecondaryProgress(percent * 10);
            }
        }

        if (totalTimeView != null) {
            // The total gets a leading minus and 500 ms added so it rounds to the nearest second:
            // 59,600 ms becomes 60,100 and shows -01:00.
            totalTimeView.setText("-" + formatTime(duration + 500));
        }

        if (currentTimeView != null) {
            currentTimeView.setText(formatTime(position));
        }
        return position;
    }

    /**
     * Message codes for handler: FADE_OUT hides the bars, SHOW_PROGRESS refreshes the labels and
     * repeats every second while allowed.
     */
    private static final int FADE_OUT = 1;
    private static final int SHOW_PROGRESS = 2;

    /**
     * Starts a background loop that sets the seek bar once a second while the controls are shown,
     * playback runs and no drag is in progress. Progress is per mille: 30,000 ms of 120,000 gives
     * 250. 1000L * position is long arithmetic, so long positions do not overflow.
     * The loop checks released only after each 1 s sleep, so it can run one more
     * pass after release(). Each call starts another thread.
     */
    public void startProgressThread() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                do {
                    synchronized (VideoClipController.this) {
                        if (controlsShown && !progressLocked && mediaPlayer.isPlaying() && seekBar != null) {
                            int duration = mediaPlayer.getDuration();
                            int position = mediaPlayer.getCurrentPosition();
                            if (duration > 0) {
                                int pos = (int) (1000L * position / duration);

                                seekBar.setProgress(pos);
                            }
                        }
                    }
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } while (!released);
            }
        }, "ProgressThread").start();
    }

    /**
     * Records where a touch went down and consumes the touch only when it falls inside the hit
     * rectangle, so other touches fall through to the views below.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                touchStartX = event.getRawX();
                touchStartY = event.getRawY();
            }
            return isTouchInsideControls(event.getRawX(), event.getRawY());
        }
    };

    /**
     * Bound to the looper of the thread that builds the controller, so messages run there; release
     * sets it to null.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == FADE_OUT) {
                hideController();
            } else if (msg.what == SHOW_PROGRESS) {
                updateProgress();
                // The loop stops once the controls hide or progress is locked; the next
                // showWithTimeout starts it again.
                if (!progressLocked && controlsShown) {
                    sendMessageDelayed(obtainMessage(SHOW_PROGRESS), 1000);
                }
            }
        }
    };

    /**
     * Any trackball movement shows the controls; returning false leaves the event for other
     * handlers.
     */
    @Override
    public boolean onTrackballEvent(MotionEvent event) {
        showWithTimeout(5000);
        return false;
    }

    /**
     * BACK is counted on every event without checking the action, so a press and release add 2.
     * The down event makes the count odd and finishes the activity, and the release that follows
     * makes it even and does nothing.
     */
    private int backPressCount = 0;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // Only the first down event of a key toggles playback, so holding the key does not toggle
        // it over and over.
        boolean uniqueDown = (event.getRepeatCount() == 0) && (event.getAction() == KeyEvent.ACTION_DOWN);
        if (uniqueDown && (keyCode == KeyEvent.KEYCODE_HEADSETHOOK || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE || keyCode == KeyEvent.KEYCODE_SPACE)) {
            togglePlayPause();
            showWithTimeout(5000);
            if (pauseButton != null) {
                pauseButton.requestFocus();
            }
            return true;
        } else if ((keyCode) == KeyEvent.KEYCODE_MEDIA_STOP) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                updatePlayPauseImage();
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            return super.dispatchKeyEvent(event);
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            backPressCount++;
            if (backPressCount % 2 != 0) {
                hideController();
                activity.finish();
            }
        } else if (keyCode != KeyEvent.KEYCODE_MENU) {
            showWithTimeout(5000);
            return super.dispatchKeyEvent(event);
        }
        return true;
    }

    /**
     * Only a tap acts, showing or hiding the controls; the four pan callbacks do nothing.
     */
    private GestureCallback gestureCallback = new GestureCallback() {
        @Override
        public void onUpPan() {
        }

        @Override
        public void onDownPan() {
        }

        @Override
        public void onRightPan() {
        }

        @Override
        public void onLeftPan() {
        }

        @Override
        public void onClip() {
            if (controlsShown) {
                hideController();
            } else {
                showDefault();
            }
        }
    };

    /**
     * The hit rectangle starts at controlBar's left edge and is touchBoundsW wide. In portrait it
     * starts just below the control bar and is touchBoundsH tall. In landscape with the controls
     * hidden it starts at the control bar's top, and with them shown it spans from below the
     * control bar to the top of the bottom bar. Edges are exclusive: in portrait, with the bar at
     * y=100, 50 px tall and a bounds height of 400, only 150 < y < 550 counts.
     */
    private boolean isTouchInsideControls(float x, float y) {
        int touchX = (int) x;
        int touchY = (int) y;

        int[] loc1 = new int[2];
        controlBar.getLocationOnScreen(loc1);

        int[] loc2 = new int[2];
        bottomBarLayout.getLocationOnScreen(loc2);

        int barX1;
        barX1 = loc1[0];
        int barX2 = barX1 + touchBoundsW;

        int barY1;
        int barY2;
        barY1 = loc1[1];
        barY2 = barY1 + touchBoundsH;
        if (landscape) {
            if (!controlsShown) {
                barY2 = barY1 + touchBoundsH;
            } else {
                barY1 = loc1[1] + controlBar.getHeight();
                barY2 = loc2[1];
            }
        } else {
            barY1 = loc1[1] + controlBar.getHeight();
            barY2 = barY1 + touchBoundsH;
        }
        if (touchX > barX1 && touchX < barX2 && touchY > barY1 && touchY < barY2) {
            return true;
        }
        return false;
    }

    /**
     * A tap while the controls are hidden only shows them, with a 2 s auto-hide if playing; a tap
     * while they are shown toggles playback.
     */
    private OnClickListener pauseClickListener = new OnClickListener() {
        public void onClick(View v) {

            Logger.log("", "PauseClick");
            if (!controlsShown) {
                showWithTimeout(2000);
            } else {
                togglePlayPause();
            }
            v.requestFocus();
        }
    };

    /**
     * Chooses the icon from the player's live state rather than from isPlaying.
     */
    final void updatePlayPauseImage() {
        if (controlsView == null) {
            return;
        }

        if (pauseButton == null) {
            return;
        }

        if (mediaPlayer.isPlaying()) {
            pauseButton.setImageResource(R.drawable.btn_player_pause);
        } else {
            pauseButton.setImageResource(R.drawable.btn_player_play);
        }
    }

    /**
     * isPlaying records the last command issued here, not what the player reports afterwards.
     */
    public void togglePlayPause() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            isPlaying = false;
        } else {
            mediaPlayer.start();
            isPlaying = true;
        }
        Logger.log("MediaControllerFix", "doPauseResume");
        updatePlayPauseImage();
    }

    /**
     * Also cancels any pending auto-hide so the controls stay up while paused; handler is null
     * after release, hence the check.
     */
    public void doPause() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            isPlaying = false;
        }
        Logger.log("MediaControllerFix", "doPause");
        updatePlayPauseImage();
        if (handler != null) {
            handler.removeMessages(FADE_OUT);
        }
    }

    /**
     * Does nothing for a null clip. The dialog cannot be cancelled by Back, so one of its buttons
     * must be pressed; Cancel brings the controls back, and Delete calls deleteClip with a null
     * token.
     */
    void showDeleteDialog(final RecordVideoInfo clip) {
        if (clip != null) {
            deleteDialog = DialogBuilder.newBuilder(activity)
                    .setTitle(activity.getResources().getString(R.string.btn_delete))
                    .setMessage(activity.getResources().getString(R.string.delete_clip_confirm))
                    .setPositiveButton(activity.getResources().getString(R.string.btn_delete), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            deleteClip(clip, null);
                        }
                    })
                    .setNegativeButton(activity.getResources().getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            showDefault();
                        }
                    })
                    .create();

            deleteDialog.setCancelable(false);
            deleteDialog.show();
        }
    }

    /**
     * The local file, if there is one, is deleted before the cloud request is made and stays
     * deleted whatever the cloud answers. The result ($25) comes on the UI thread: success (or a
     * file the cloud no longer has) finishes the activity, failure shows a toast.
     */
    protected void deleteClip(RecordVideoInfo clip, String token) {
        // The file id goes to the cloud as decimal text, together with the clip's offset and
        // source device.
        String fileId = Long.toString(clip.getFileId());
        long offset = clip.getOffset();

        showProgressDialog();
        String filepath = clip.getFilePath();
        if (filepath != null && !filepath.isEmpty()) {
            File fileToDelete = new File(filepath);
            // Only a regular file that exists is deleted; a URL stored as the path names no local
            // file and is skipped.
            if (fileToDelete.isFile() && fileToDelete.exists()) {
                fileToDelete.delete();
            }
        }
        CloudAccountManager.deleteCloudClip(fileId, offset, clip.getSrc(), new VideoClipController$25(this));
    }

    /**
     * Indeterminate and not cancellable, so it stays up until dismissProgressDialog closes it.
     */
    private void showProgressDialog() {
        progressDialog = ProgressDialog.show(activity, null, activity.getString(R.string.connecting_message), true, true);
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminateDrawable(activity.getResources().getDrawable(R.drawable.loading_anim_large));
    }

    /**
     * An exception from dismiss is printed and swallowed, and in that case the field keeps its
     * value because the nulling comes after the call.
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

    /**
     * Resets the bar to 0 and disables pause until enableControls or setEnabled turns it back on.
     */
    public void resetControls() {
        if (pauseButton != null) {
            pauseButton.setSelected(false);
            pauseButton.setEnabled(false);
        }
        if (seekBar != null) {
            seekBar.setProgress(0);
        }
        if (mediaPlayer != null) {
        }
    }

    public void enableControls() {
        if (pauseButton != null) {
            pauseButton.setEnabled(true);
        }
    }

    /**
     * Applies one enabled state to every control, with next and prev also needing a listener;
     * updateButtonStates then disables what the player cannot do, and the view's own state is set
     * last.
     */
    @Override
    public void setEnabled(boolean enabled) {
        if (pauseButton != null) {
            pauseButton.setEnabled(enabled);
        }
        if (ffwdButton != null) {
            ffwdButton.setEnabled(enabled);
        }
        if (rewButton != null) {
            rewButton.setEnabled(enabled);
        }

        if (nextButton != null) {
            nextButton.setEnabled(enabled && nextClickListener != null);
        }
        if (prevButton != null) {
            prevButton.setEnabled(enabled && prevClickListener != null);
        }
        if (seekBar != null) {
            seekBar.setEnabled(enabled);
        }
        if (fullscreenToggle != null) {
            fullscreenToggle.setEnabled(enabled);
        }
        updateButtonStates();
        super.setEnabled(enabled);
    }

    /**
     * Phone and tablet buttons share this listener, and nothing happens without a current clip.
     * Share, edit, save (a download through DownloadService), rename, delete and the More popup
     * ($10).
     */
    private OnClickListener actionClickListener = new VideoClipController$10(this);

    /** What the More popup's rename and delete do. */
    ClipActionListener clipListener = new ClipActionListener() {
        @Override
        public void onRename(RecordVideoInfo clip) {
            showRenameDialog(clip);
        }

        @Override
        public void onDelete(RecordVideoInfo clip) {
            showDeleteDialog(clip);
        }
    };

    /**
     * In offset mode it steps back 30 s and refuses any result of 0 or less. Otherwise it steps
     * back 5 s from the player position, not before 0 ($14).
     */
    private final View.OnClickListener rewStepListener = new VideoClipController$14(this);
    private final View.OnClickListener ffwdStepListener = new VideoClipController$15(this);

    private View.OnClickListener rewClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            int pos = 0;
            if (timeOffsetCurrent > 0) {
                pos = timeOffsetCurrent - 30000;
                // With an offset of 45,000 ms the target is 15,000, so the player seeks there;
                // from 25,000 the target is -5,000 and nothing happens.
                if (pos > 0) {
                    mediaPlayer.seekTo(pos);
                    timeOffsetCurrent = pos;
                    updateTimeLabels();
                }
            } else {
                rewStepListener.onClick(v);
            }
        }
    };

    /**
     * In offset mode it steps 30 s and refuses to reach or pass timeOffsetTotal. Otherwise it adds
     * 5 s, stopping 1 s before the end ($15).
     */
    private View.OnClickListener ffwdClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            int pos = 0;
            if (timeOffsetCurrent > 0) {
                pos = timeOffsetCurrent + 30000;
                // With an offset of 60,000 and a total of 80,000 the target 90,000 is not below
                // the total, so nothing happens; from 40,000 it seeks to 70,000.
                if (pos < timeOffsetTotal) {
                    mediaPlayer.seekTo(pos);
                    timeOffsetCurrent = pos;
                    updateTimeLabels();
                }
            } else {
                ffwdStepListener.onClick(v);
            }
        }
    };

    /**
     * On success ($21) the clip's title and the title bar are refreshed; a failure shows a toast.
     */
    protected void renameClip(final RecordVideoInfo clip, final String newTitle) {
        String fileId = Long.toString(clip.getFileId());
        String deviceId = clip.getSrc();
        showProgressDialog();
        CloudAccountManager.renameCloudClip(fileId, deviceId, newTitle, new VideoClipController$21(this, newTitle));
    }

    /**
     * Nothing for a null clip. IPC builds reuse one share dialog and pass it the downloaded file
     * path only when clipUrl has a download task. Other products share an already downloaded clip
     * through the media scanner, or otherwise ask the cloud to share the file id through a
     * ShareFileTask while the progress dialog shows.
     */
    protected void shareClip(RecordVideoInfo clip) {
        if (clip == null) {
            return;
        }
        if (ProductType.IPC == AppConfig.productType) {
            Bitmap imageBitmap = thumbnail;
            if (shareDialog == null) {
                shareDialog = new ShareDialog(activity, R.style.share_dialog_style, sourceId);
            }

            DownloadTask info = downloadManager.getDownloadTask(clipUrl);
            String path = info != null ? info.filePath : null;
            shareDialog.setRecordVideoInfo(clip, imageBitmap, isDownloaded, path);
            shareDialog.show();
        } else {
            // share the video to other source
            Logger.log("MediaControllerFix", "isDownloaded = " + isDownloaded);
            if (isDownloaded) {
                // The path is built from the clip title in the public Downloads directory, so a
                // clip titled "Front door" maps to "Front door.mp4" there.
                String videoPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + clip.getTitle() + ".mp4";

                Logger.log("MediaControllerFix", "videoPath = " + videoPath);
                scanMediaFile(activity, "My Title", videoPath);
            } else {
                showProgressDialog();
                LecamCloudDef.ShareFileInParam param = new LecamCloudDef.ShareFileInParam();
                param.szEmail = "user@mail.example";
                param.szFileId = Long.toString(clip.getFileId());
                param.szPasscode = null;
                this.shareTask = new ShareFileTask(param, CameraManager.getInstance().getCamera(sourceId), new VideoClipController$16(this));
                this.shareTask.execute(new String[0]);
            }
        }
    }

    /**
     * Scans the file into the media store; with a null MIME type the scanner infers the type from
     * the extension, and the completion callback receives the context and title given here.
     */
    public void scanMediaFile(final Context context, final String title, String videoPath) {
        MediaScannerConnection.scanFile(context, new String[]{videoPath}, null, new VideoClipController$17(this, context, title));
    }

    void sendShareIntent(Context context, String title, Uri uri) {
        List<Intent> targetedShareIntents = new ArrayList<Intent>();
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("video/*");
        share.putExtra(Intent.EXTRA_SUBJECT, title);
        share.putExtra(Intent.EXTRA_TITLE, title);
        share.putExtra(Intent.EXTRA_STREAM, uri);
        // Clears the share activity from the task when the task is reset from the launcher.
        share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        List<ResolveInfo> resInfo = context.getPackageManager().queryIntentActivities(share, 0);
        if (!resInfo.isEmpty()) {
            for (ResolveInfo info : resInfo) {
                String packageName = info.activityInfo.packageName;
                Intent targetedShare = new Intent(Intent.ACTION_SEND);
                targetedShare.setType("video/*");
                targetedShare.putExtra(Intent.EXTRA_SUBJECT, title);
                if ((DeviceUtils.isAppInstalled(context, "com.facebook.katana") && TextUtils.equals(packageName, "com.privarex.ipc")) ||
                        (DeviceUtils.isAppInstalled(context, "com.google.android.youtube") && TextUtils.equals(packageName, "com.privarex.ipc"))) {
                    continue;
                }
                targetedShare.setClassName(info.activityInfo.packageName, info.activityInfo.name);
                targetedShare.setPackage(packageName);
                targetedShareIntents.add(targetedShare);
            }

            Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "share the video to");
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[targetedShareIntents.size()]));
            context.startActivity(chooserIntent);
        }
    }

    /**
     * Opens the same shared dialog as shareClip's IPC path but marks the content as edited with
     * the given video path and info text, and passes no download path.
     */
    public void showEditedShareDialog(RecordVideoInfo recordInfo, String videoPath, String info) {
        if (recordInfo == null) {
            return;
        }

        Bitmap imageBitmap = thumbnail;
        if (shareDialog == null) {
            shareDialog = new ShareDialog(activity, R.style.share_dialog_style, sourceId);
        }

        downloadManager.getDownloadTask(clipUrl);
        shareDialog.setRecordVideoInfo(recordInfo, imageBitmap, isDownloaded, null);
        shareDialog.setEditedInfo(true, videoPath, info);
        shareDialog.show();
    }
    /**
     * Counted by isAnyDialogShowing and cancelled by dismissDialogs.
     */
    AlertDialog confirmDialog;
    /**
     * The clip title at the moment the rename dialog opened.
     */
    String renameText;
    /** The name last entered in the rename dialog. */
    String newName;

    /**
     * Pre-fills the clip's title and puts the cursor after it on show. OK ($19) keeps the dialog
     * open on an empty name and renames when the name is new among the clip titles. The dialog
     * cannot be cancelled by Back.
     */
    @SuppressLint("NewApi")
    protected void showRenameDialog(final RecordVideoInfo clip) {
        if (clip == null) {
            return;
        }
        renameText = clip.getTitle();
        LayoutInflater factory = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View renameDlgView = factory.inflate(R.layout.rename_dialog, null);
        final EditText input = (EditText) renameDlgView.findViewById(R.id.rename_dlg_input_new_name);
        input.setTypeface(Typeface.DEFAULT);
        input.setText(renameText);
        //android2.x设置背景为白色
        if (DeviceUtils.getSdkVersion() < 11) {
            renameDlgView.setBackgroundColor(this.activity.getResources().getColor(R.color.clr_white));
        }
        renameDialog = DialogBuilder.newBuilder(activity).setTitle(activity.getResources().getString(R.string.rename)).setView(renameDlgView)
                .setPositiveButton(activity.getResources().getString(R.string.btn_ok), new VideoClipController$19(this, input, clip, renameDlgView))
                .setNegativeButton(activity.getResources().getString(R.string.btn_cancel), new VideoClipController$18(this, renameDlgView))
                .create();

        renameDialog.setOnShowListener(new VideoClipController$20(this, input));
        renameDialog.setCancelable(false);
        renameDialog.show();
    }

    /**
     * A null listener clears any old click listener and leaves the button disabled.
     */
    private void updateNextPrevButtons() {
        if (nextButton != null) {
            nextButton.setOnClickListener(nextClickListener);
            nextButton.setEnabled(nextClickListener != null);
        }
        if (prevButton != null) {
            prevButton.setOnClickListener(prevClickListener);
            prevButton.setEnabled(prevClickListener != null);
        }
    }

    /**
     * True when any owned dialog is on screen, including the share dialog's content and loading
     * dialogs; showWithTimeout then pauses playback instead of only refreshing the icon.
     */
    private boolean isAnyDialogShowing() {
        return (shareDialog != null && (shareDialog.isShowing() || (shareDialog.contentDialog != null && shareDialog.contentDialog.isShowing()) || (shareDialog.loadingProgressCircle != null && shareDialog.loadingProgressCircle
                .isShowing()))) || (infoPopup != null && infoPopup.isShowing()) || (renameDialog != null && renameDialog.isShowing()) || (deleteDialog != null && deleteDialog.isShowing()) || (confirmDialog != null && confirmDialog
                        .isShowing());
    }

    /**
     * Takes the new clip from the player's getCurrentClipIndex, which must be a valid index into
     * clipInfos, resets the bar, shows that clip's title and redraws the grid so it reflects the
     * new currentClip.
     */
    public void onCurrentClipChanged(int index) {
        if (seekBar != null) {
            seekBar.setProgress(0);
        }
        if (mediaPlayer != null) {
            titleText.setText(clipInfos.get(mediaPlayer.getCurrentClipIndex()).getTitle());
        }
        currentClip = clipInfos.get(mediaPlayer.getCurrentClipIndex());
        clipsAdapter.notifyDataSetChanged();
    }

    /**
     * Same rule as in bindViews, and applyOrientation runs it after each orientation change.
     */
    public void updateClipsVisibility() {
        clipsGrid.setVisibility(landscape || clipInfos.size() <= 1? View.GONE : View.VISIBLE);
    }

    /**
     * Returns null for a missing list or an out-of-range index instead of throwing.
     */
    public RecordVideoInfo getClipInfo(int index) {
        if (clipInfos != null && index >= 0 && index < clipInfos.size()) {
            return clipInfos.get(index);
        } else {
            return null;
        }
    }

    /**
     * The manager can report any task, but only this clip's URL matters, and only until the clip
     * is downloaded.
     */
    @Override
    public void onDownloadChanged(String url) {
        if (!isDownloaded && url != null && url.equals(clipUrl)) {
            DownloadTask request = downloadManager.getDownloadTask(url);
            if (request != null) {
                handleDownloadStatus(activity, request);
            }
        }
    }

    /**
     * Stage 0 resets the bar. Stage 1 is the transfer: a total of -2 resets the bar, and -1 shows
     * an indeterminate bar with only the bytes done. Otherwise it shows a percentage, e.g. 25 MB
     * of 100 MB gives 25. Stage 2 feeds progressPercent straight into the bar and hides the size
     * text.
     */
    void updateDownloadProgress(Context context, DownloadTask request) {
        switch (request.progressType) {
            case 0:
                downloadProgress.setIndeterminate(false);
                downloadProgress.setProgress(0);
                break;

            case 1:
                if (request.totalBytes == -2) {
                    downloadProgress.setIndeterminate(false);
                    downloadProgress.setProgress(0);

                } else {
                    // a total size of -1 means the size is not known yet
                    if (request.totalBytes == -1) {
                        downloadProgress.setIndeterminate(true);
                        progressSizeText.setText(FileSizeUtils.formatSize(context, request.downloadedBytes));
                    } else {
                        downloadProgress.setIndeterminate(false);
                        int percent = (int) (request.downloadedBytes * 100 / request.totalBytes);
                        downloadProgress.setProgress(percent);
                        progressSizeText.setText(FileSizeUtils.formatSize(context, request.downloadedBytes) + "/" + FileSizeUtils.formatSize(context, request.totalBytes));
                        Logger.log("", "download--progress=" + percent + ", request.mDoneSize=" + request.downloadedBytes + ", request.mTotalSize=" + request.totalBytes);
                    }
                    progressSizeText.setVisibility(View.VISIBLE);
                }
                break;

            case 2:
                downloadProgress.setIndeterminate(false);

                int nMergeProgress = request.progressPercent;
                downloadProgress.setProgress(nMergeProgress);

                progressSizeText.setVisibility(View.INVISIBLE);
                break;

            default:
                break;
        }
    }

    /**
     * Maps a task status to the UI. Statuses 1, 2, 4, 5 and 6 show the download widgets and lock
     * the phone actions, but only in portrait or while the landscape controls are shown. Status 8
     * hides the downloading view, brings the actions back and warns when offline. Status 0 hides
     * progress, locks saving, marks the clip downloaded and slides in the success text. Other
     * values are ignored.
     */
    public void handleDownloadStatus(Context context, DownloadTask request) {
        switch (request.status) {
            case 1:
            case 2:
                clipSaved = false;

                if (!landscape || controlsShown) {
                    downloadProgress.setVisibility(View.VISIBLE);
                    downloadingView.setVisibility(View.VISIBLE);
                    progressSizeText.setVisibility(View.VISIBLE);
                    tabletActions.setVisibility(View.GONE);
                    setPhoneActionsEnable(false);
                }
                // The progress values update even while the widgets stay hidden in landscape.
                this.updateDownloadProgress(context, request);
                break;

            case 4:
            case 5:
                Logger.log("MediaControllerFix", "download refreshStatus[pause]");
                clipSaved = true;

                this.updateDownloadProgress(context, request);

                if (!landscape || controlsShown) {
                    downloadProgress.setVisibility(View.VISIBLE);
                    downloadingView.setVisibility(View.VISIBLE);
                    progressSizeText.setVisibility(View.VISIBLE);
                    tabletActions.setVisibility(View.GONE);
                    setPhoneActionsEnable(false);
                }
                break;

            // Status 6 shows the widgets without changing the progress values.
            case 6:
                clipSaved = false;

                if (!landscape || controlsShown) {
                    downloadProgress.setVisibility(View.VISIBLE);
                    progressSizeText.setVisibility(View.VISIBLE);
                    downloadingView.setVisibility(View.VISIBLE);
                    tabletActions.setVisibility(View.GONE);
                    setPhoneActionsEnable(false);
                }
                break;

            case 8:
                Logger.log("MediaControllerFix", "download refreshStatus[Error]");
                clipSaved = true;

                downloadingView.setVisibility(View.GONE);
                if (downloadDialog != null) {
                    downloadDialog.dismiss();
                    downloadDialog = null;
                }

                // The flag picks which actions return: the tablet set when false, the phone set
                // when true.
                if (!orientationEnabled) {
                    tabletActions.setVisibility(View.VISIBLE);
                } else {
                    setPhoneActionsEnable(true);
                }
                if (!NetworkUtils.isNetworkAvailable()) {
                    DeviceUtils.showToast(context, context.getResources().getString(R.string.qrc_check_network));
                }
                break;

            case 0:
                Logger.log("MediaControllerFix", "download refreshStatus[Done]");

                downloadProgress.setVisibility(View.GONE);
                downloadingView.setVisibility(View.GONE);
                progressSizeText.setVisibility(View.GONE);
                downloadProgress.setProgress(0);

                downloadDoneText.setVisibility(View.VISIBLE);

                if (!orientationEnabled) {
                    tabletActions.setVisibility(View.VISIBLE);
                } else {
                    setPhoneActionsEnable(true);
                }


                // Looked up again by id; these are the views saveAction and tabletSaveAction
                // already hold.
                controlsView.findViewById(R.id.action_save).setEnabled(false);
                controlsView.findViewById(R.id.tablet_actions_save).setEnabled(false);
                // Rebuilt from currentClip, so later share lookups use the current clip's URL.
                clipUrl = RecordUrlBuilder.buildUrl(CloudAccountManager.getToken(), currentClip, true);
                // From here on onDownloadChanged ignores every further event for this controller.
                isDownloaded = true;
                if (shareDialog != null) {
                    // Keeps the share dialog's own download flag in step.
                    shareDialog.mIsDownloaded = isDownloaded;
                }

                if (downloadDialog != null) {
                    downloadDialog.dismiss();
                    downloadDialog = null;
                }

                if (pendingDownload) {
                    runPendingDownload();
                }

                downloadDoneText.startAnimation(pushTopInAnim);
                break;

            default:
                break;
        }
    }

    /**
     * Runs only after a completed download with pendingDownload set: opens the editor once the
     * file is a valid video ($26).
     */
    private void runPendingDownload() {
        new VideoClipController$26(this).execute();
    }

    /**
     * Save stays disabled once the clip is downloaded even when z is true; delete and rename are
     * not changed here.
     */
    final void setPhoneActionsEnable(boolean z) {
        shareAction.setEnabled(z);
        editAction.setEnabled(z);
        saveAction.setEnabled(!isDownloaded && z);
        moreAction.setEnabled(z);
    }

    /**
     * Rebuilds the layout for the new orientation. Landscape pins the bottom bar to the bottom and
     * goes fullscreen; portrait pins it to the top with a margin below the video and leaves
     * fullscreen. Both show the controls and rewrite controlsView's window params, so controlsView
     * must already be attached through windowManager. Any other orientation only resyncs the
     * toggle and the grid.
     */
    public void applyOrientation(Configuration newConfig) {
        if (shareDialog != null && shareDialog.contentDialog != null && shareDialog.contentDialog.isShowing()) {
            shareDialog.resizeContentDialog();
        }
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Logger.log("MediaControllerFix", "current orientation: LANDSCAPE");
            landscape = true;

            controlBar.setVisibility(View.VISIBLE);

            MarginLayoutParams params = (MarginLayoutParams) bottomBar.getLayoutParams();
            params.topMargin = 0;
            bottomBar.setLayoutParams(params);

            RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) bottomBarLayout.getLayoutParams();
            // For RelativeLayout rules, -1 (TRUE) sets a rule and 0 removes it.
            params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
            params2.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            bottomBarLayout.setLayoutParams(params2);
            // Runs after landscape is set, so bars that were hidden fade in.
            showDefault();
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                    WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
            // Both the activity window and the controller's own window params switch to
            // fullscreen.
            setFullscreenFlags(true);
            windowManager.updateViewLayout(controlsView, lp);

            layerActions.setVisibility(View.GONE);
            activity.findViewById(R.id.video_player_topbar).setVisibility(View.GONE);
            // In landscape the tablet actions show only when the orientation sensor is off.
            tabletActions.setVisibility(orientationEnabled ? View.GONE : View.VISIBLE);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

            Logger.log("MediaControllerFix", "current orientation: PORTRAIT");
            landscape = false;

            controlBar.setVisibility(View.VISIBLE);

            MarginLayoutParams params = (MarginLayoutParams) bottomBar.getLayoutParams();

            // place the bottom bar below a 16:9 video area
            int marginTop = screenSize[1] * 9 / 16;
            // A short side of 1080 px gives 1080 * 9 / 16 = 607 px, the division truncating.
            params.topMargin = marginTop;
            bottomBar.setLayoutParams(params);

            RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) bottomBarLayout.getLayoutParams();
            params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
            params2.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
            bottomBarLayout.setLayoutParams(params2);

            showDefault();
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN |
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
            setFullscreenFlags(false);
            windowManager.updateViewLayout(controlsView, lp);

            // Forces both bottom views visible again in case a landscape fade-out left them GONE.
            bottomBar.setVisibility(View.VISIBLE);
            bottomBarLayout.setVisibility(View.VISIBLE);

            layerActions.setVisibility(View.VISIBLE);
            int actionsPaddingTop = (int) ((displayMetrics.widthPixels < 720 ? 0 : 30) * displayMetrics.density);
            layerActions.setPadding(0, actionsPaddingTop, 0, 0);
            tabletActions.setVisibility(View.GONE);

            activity.findViewById(R.id.video_player_topbar).setVisibility(View.INVISIBLE);
        }
        // Replaces the listener bound in bindViews: from now on a user toggle requests landscape
        // or portrait, and only when it differs from the current orientation.
        setToggleCheckedSilently(fullscreenToggle, landscape, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (landscape != isChecked) {
                    activity.setRequestedOrientation(isChecked ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        });
        updateClipsVisibility();
    }

    /**
     * Keeps FLAG_FULLSCREEN and FLAG_FORCE_NOT_FULLSCREEN from being set together on the activity
     * window.
     */
    private void setFullscreenFlags(boolean b) {
        if (b) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }
    }

    /**
     * Passes the toggle state to the sensor and enables it, both only when orientationEnabled is
     * true.
     */
    public void setOrientation(boolean isChecked) {
        if (orientationEnabled) {
            orientationSensor.setOrientation(isChecked);
        }
        enableOrientationSensor(activity);
    }

    /**
     * Values are in milliseconds; a current value of 0 or less leaves offset mode off.
     */
    public void setTimeOffsets(int timeOffsetCurrent, int timeOffsetTotal) {
        this.timeOffsetCurrent = timeOffsetCurrent;
        this.timeOffsetTotal = timeOffsetTotal;
    }

    /**
     * In offset mode the total label shows the full offset total, not the time left, e.g. 90,000
     * shows -01:30; outside offset mode the labels are left to updateProgress.
     */
    public void updateTimeLabels() {
        if (currentTimeView == null) {
            return;
        }

        if (timeOffsetCurrent > 0) {
            currentTimeView.setText(formatTime(timeOffsetCurrent));
            totalTimeView.setText("-" + formatTime(timeOffsetTotal));
        }
    }

    /**
     * Camera id from the constructor, used to create the share dialog and to look up the camera in
     * shareClip.
     */
    private String sourceId;
    /**
     * Started in initWindow and stopped in release.
     */
    DownloadManager downloadManager;
    private ProgressDialog progressDialog;
    /**
     * The most recent share request started by shareClip.
     */
    private ShareFileTask shareTask;
}

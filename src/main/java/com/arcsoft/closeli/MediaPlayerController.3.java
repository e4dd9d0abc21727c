package com.arcsoft.closeli;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.data.CameraDataStore;
import com.arcsoft.closeli.task.CloudAccountManager;
import com.arcsoft.closeli.task.DownloadThumbnailTask;
import com.arcsoft.closeli.task.PlayerBarListener;
import com.arcsoft.closeli.task.TimeLineMakeClipTask;
import com.arcsoft.closeli.snapshot.NotificationHelper;
import com.arcsoft.closeli.tracking.EventTracker;
import com.arcsoft.closeli.tracking.TrackEvent;
import com.arcsoft.closeli.tracking.TrackStep;
import com.arcsoft.closeli.ui.PlayerController;
import com.arcsoft.closeli.utils.CameraFeatures;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.utils.DialogBuilder;
import com.arcsoft.closeli.utils.EventIdFormatter;
import com.arcsoft.closeli.utils.TimeFormatter;
import com.arcsoft.closeli.widget.LayoutForTouch;
import com.arcsoft.closeli.widget.Timeline;
import com.privarex.ipc.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class MediaPlayerController implements PlayerBarListener {
    private static final int HIDE_CONTROL_BAR = 39;

    protected static final int HIDE_SUITE_BAR = 42;


    /**
     * The video ratio is read once, when the controller is constructed, from the brand configured
     * at that time.
     */
    final int[] screenPadding = AppConfig.productType.getVideoSize();

    public boolean isLandscape = false;
    private static final String TAG = "MediaPlayerController";
    CameraInfo cameraInfo;
    PlayerController playerController;
    CameraSession callbacks;

    AlertDialog alertDialog; //for day picker
    Activity activity;
    DisplayMetrics displayMetrics;
    private ImageButton captureButton;
    private LayoutForTouch touchLayout;
    boolean audioEnabled = true;
    ToggleButton audioToggle;
    private ToggleButton audioToggle2;
    private ToggleButton motionToggle;
    private ImageButton snapshotButton;
    private ImageButton helpButton;
    private ImageButton fullscreenButton;
    ImageButton nextButton;
    private ImageButton downButton;
    private ImageButton leftArrowButton;
    private View favoritePtzLayout;
    private View overlayView;
    View extraOverlayView;
    private View extraPanelView;
    private ImageButton faceButton;
    private ViewGroup rootLayout2;
    private LinearLayout bottomLayout2;
    private boolean hasSpeaker;
    private TextView audioTalkMsgText;
    Timeline timeline;
    View emptyView;
    Handler uiHandler = new UiHandler(this);
    private boolean allowSwipe = true;
    DeviceConnector callback;

    public void showControlBar(final boolean anim, final long delay) {
        // Nothing happens in landscape, or when the bottom bar is not meant to be shown. In that
        // case no hide message is scheduled either.
        if (!isBottomBarShown() || isLandscape) {
            return;
        }

        // Each call restarts the auto-hide timer, so the bar hides `delay` ms after the most
        // recent call rather than the first one.
        uiHandler.removeMessages(HIDE_CONTROL_BAR);
        uiHandler.sendEmptyMessageDelayed(HIDE_CONTROL_BAR, delay);

        View bottomBar = findBarView(R.id.player1bar_bottom_rl_center);

        if (bottomBar.getVisibility() != View.VISIBLE) {
            // Any running fade-out is cleared before the bar is made visible, so an earlier hide
            // animation cannot finish over the new show.
            bottomBar.clearAnimation();
            bottomBar.setVisibility(View.VISIBLE);
            if (anim) {
                bottomBar.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.fade_in));
            }
        }
    }

    public void hideBottomBar() {
        View bottomBar = findBarView(R.id.player1bar_bottom_rl_center);

        if (bottomBar.getVisibility() == View.VISIBLE) {
            final Animation anim = AnimationUtils.loadAnimation(activity, R.anim.fade_out);
            // The view stays VISIBLE while the fade-out plays. This method never sets it to GONE;
            // only the listener receives the end of the animation.
            bottomBar.setVisibility(View.VISIBLE);
            anim.setAnimationListener(new FadeOutListener(this, bottomBar));
            bottomBar.startAnimation(anim);
        }
    }

    private boolean addPopupShown = false;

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
                // The fade-in plays only on the first show. Later shows just switch visibility.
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
        // This is the same condition as in showSuiteBar. When it fails, a visible suite bar is
        // left untouched.
        if ((AppConfig.productType == ProductType.PrivarexAli || this.isAddPopupShown())
                && !isLandscape && hasSpeaker) {
            View bottomBar = findBarView(R.id.player1bar_bottom_rl_center_suite);

            if (bottomBar.getVisibility() == View.VISIBLE) {
                final Animation anim = AnimationUtils.loadAnimation(activity, R.anim.fade_out);
                bottomBar.setVisibility(View.VISIBLE);
                anim.setAnimationListener(new SuiteFadeOutListener(this, bottomBar));
                bottomBar.startAnimation(anim);
            }
        }
    }

    private void loadThumbnail(final CameraDataStore observable, final long time) {
        final String cameraId = observable.getCameraId();
        final String eventId = EventIdFormatter.getId(observable.getEvent());
        final String sectionId = EventIdFormatter.getId(observable.getSection());

        EventThumbnailCallback callback = new EventThumbnailCallback(this, cameraId, observable, time, eventId, sectionId);

        DownloadThumbnailTask task = null;
        ((ImageView) emptyView.findViewById(R.id.image))
                .setImageBitmap(null);
        ((TextView) emptyView.findViewById(R.id.date)).setText(TimeFormatter.formatDate(activity, time));
        ((TextView) emptyView.findViewById(R.id.time)).setText(TimeFormatter.formatTime(activity, time));
        if (observable.isEvent()) {
            // 异常事件
            emptyView.findViewById(R.id.record_mode_motion).setVisibility("1".equals(observable.getEvent().szType) ? View.VISIBLE : View.GONE);
            emptyView.findViewById(R.id.record_mode_sound).setVisibility("2".equals(observable.getEvent().szType) ? View.VISIBLE : View.GONE);
            emptyView.findViewById(R.id.record_mode_face).setVisibility("3".equals(observable.getEvent().szType) ? View.VISIBLE : View.GONE);

            // Only events with status 4 take the thumbnail from the event itself. Any other status
            // falls back to the section, if there is one.
            if (observable.getEvent().lStatus == 4L) {
                if (AppConfig.productType == ProductType.HemuPro) {
                    // For HemuPro the download is keyed by the section id even in the event
                    // branch, while the other brands key it by the event id.
                    task = new DownloadThumbnailTask(
                            activity, EventIdFormatter.getId(observable.getSection()),
                            CloudAccountManager.getThumbnailUrl(observable.getCloudAccount(), observable.getEvent(), cameraInfo.getHemuProParam()), callback);
                } else {
                    task = new DownloadThumbnailTask(
                            activity, EventIdFormatter.getId(observable.getEvent()),
                            CloudAccountManager.getThumbnailUrl(observable.getCloudAccount(), observable.getEvent()), callback);
                }
            } else if (observable.getSection() != null) {
                // 有散片的事件
                if (AppConfig.productType == ProductType.HemuPro) {
                    task = new DownloadThumbnailTask(
                            activity, EventIdFormatter.getId(observable.getSection()),
                            CloudAccountManager.getThumbnailUrl(observable.getCloudAccount(), time, cameraInfo.getDeviceId(), cameraInfo.getHemuProParam()), callback);
                } else {
                    task = new DownloadThumbnailTask(
                            activity, EventIdFormatter.getId(observable.getSection()),
                            CloudAccountManager.getThumbnailUrl(observable.getCloudAccount(), time, cameraInfo.getDeviceId()), callback);
                }
            } else {
                // 事件没有散片
                ((ImageView) emptyView.findViewById(R.id.image))
                        .setImageResource(R.color.clr_text_grey_2);
                // With no section there is nothing to play, so the card is made unclickable, shows
                // the no-data tip and gets no download task.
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
                        CloudAccountManager.getThumbnailUrl(observable.getCloudAccount(), time, cameraInfo.getDeviceId(), cameraInfo.getHemuProParam()), callback);
            } else {
                task = new DownloadThumbnailTask(
                        activity, EventIdFormatter.getId(observable.getSection()),
                        CloudAccountManager.getThumbnailUrl(observable.getCloudAccount(), time, cameraInfo.getDeviceId()), callback);
            }
        }

        // The loading spinner, the removal of any pending message 25 and the tracking call happen
        // only when a download was actually started.
        if (task != null) {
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

    final void takeSnapshot() {
        IPCamApplication.getInstance().logEvent("1_Video_Snapshot");
        // The path passed here may be null or empty, as createSnapshotPath returns.
        NotificationHelper.getInstance().takeSnapshot(activity, getStreamStatus(), createSnapshotPath(), new SnapshotCallback(this));
    }

    private String createSnapshotPath() {
        File sdcardDir = Environment.getExternalStorageDirectory();
        // A snapshot is only attempted when storage exists and has more than 1 MiB (1,048,576
        // bytes) free. Otherwise the method returns an empty string, which is different from the
        // null returned when the folder cannot be created.
        if (sdcardDir.exists() && sdcardDir.getFreeSpace() > 1024 * 1024) {
            String dir = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + "/" + DeviceUtils.getAppFolderName(activity) + "/Snapshot/";
            File file = new File(dir);
            if (!file.exists()) {
                if (!file.mkdirs())
                    return null;
            }

            // Locale.US keeps the digits ASCII whatever the device locale is. Milliseconds are
            // included so that two snapshots in the same second still get different file names.
            SimpleDateFormat dateFormat = new SimpleDateFormat(
                    "yyyy-MM-dd-HH-mm-ss-SSS", Locale.US);
            String curDate = dateFormat.format(new Date());
            String strFile = curDate + ".png";

            return dir + strFile;
        }

        return "";
    }

    private AlertDialog createDayPickerDialog(long referTime, int defaultDays, AdapterView.OnItemClickListener listener) {
        ArrayList<Long> items = new ArrayList<Long>(Timeline.dayCount);
        // Row i is referTime minus i whole days (86,400,000 ms each), so every row keeps the same
        // time of day. With dayCount 7 the list holds the reference day and the six days before
        // it.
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
        builder.setNegativeButton(activity.getResources().getString(R.string.btn_cancel), new DayPickerCancelListener(this));

        builder.setCancelable(true);
        AlertDialog alert = builder.create();
        return alert;
    }

    protected void showDayPicker() {
        DayPickerItemClickListener listener = new DayPickerItemClickListener(this);

        long currentTimeStamp = timeline.getCurrentTimestamp();
        // The timeline's focus index is reversed to get the dialog's row index, because the rows
        // run newest first. For example, with dayCount 7, focus index 6 selects row 0 and focus
        // index 0 selects row 6.
        int defaultDay = (int) (Timeline.dayCount - 1 - timeline.getFocusDayIndex());
        alertDialog = createDayPickerDialog(currentTimeStamp, defaultDay, listener);
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();

        WindowManager.LayoutParams lp = alertDialog.getWindow().getAttributes();
        // The dialog height is fixed at 300 dp, converted to pixels. For example, at density 2.0
        // this is 600 px.
        lp.height = (int) (300 * displayMetrics.density);
        alertDialog.getWindow().setGravity(Gravity.CENTER);
        alertDialog.getWindow().setAttributes(lp);
    }

    protected void hideHint2() {
        if (audioTalkMsgText != null)
            audioTalkMsgText.setVisibility(View.GONE);
    }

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
        rootView.findViewById(R.id.player1bar_ll_ptz_back_logo).setOnClickListener(new PtzBackLogoClickListener(this));
        rootView.findViewById(R.id.player1bar_ll_ptz_reset).setOnClickListener(new PtzResetClickListener(this));
        rootView.findViewById(R.id.player1bar_ll_ptz_patrol).setOnClickListener(new PtzPatrolClickListener(this));
        // Flip and mirror are both gated on supportsFlip. When unsupported, the whole container
        // row is hidden, not just the button.
        if (CameraFeatures.supportsFlip(cameraInfo.getModel())) {
            rootView.findViewById(R.id.player1bar_ib_ptz_flip).setOnClickListener(new PtzFlipClickListener(this));
        } else {
            rootView.findViewById(R.id.player1bar_rl_ptz_flip).setVisibility(View.GONE);
        }
        if (CameraFeatures.supportsFlip(cameraInfo.getModel())) {
            rootView.findViewById(R.id.player1bar_ib_ptz_mirror).setOnClickListener(new PtzMirrorClickListener(this));
        } else {
            rootView.findViewById(R.id.player1bar_rl_ptz_mirror).setVisibility(View.GONE);
        }
        if (CameraFeatures.supportsPanTilt(cameraInfo.getModel())) {
            // Each arrow gets its own listener instance, used for click, long click and touch
            // alike.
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
        // When favorites are hidden, the whole favorite layout is removed and no toggle listener
        // is attached.
        if (!cameraInfo.isPtzFavoriteHidden()) {
            rootView.findViewById(R.id.tv_ptz_favorite).setOnClickListener(new PtzPanelToggleListener(this, rootView));
        } else {
            rootView.findViewById(R.id.ll_favorite_ptz).setVisibility(View.GONE);
        }

        // These fields are assigned whether or not the views were hidden above, so they may refer
        // to GONE views.
        favoritePtzLayout = rootView.findViewById(R.id.ll_favorite_ptz);
        overlayView = rootView.findViewById(R.id.player1_ptz_ll_current_time);
        leftArrowButton = (ImageButton) rootView.findViewById(R.id.player1bar_ib_ptz_left);
        captureButton = (ImageButton) rootView.findViewById(R.id.player1bar_ib_ptz_right);
        fullscreenButton = (ImageButton) rootView.findViewById(R.id.player1bar_ib_ptz_up);
        downButton = (ImageButton) rootView.findViewById(R.id.player1bar_ib_ptz_down);

        // The player controller is built last, after every listener in the panel is bound.
        playerController = new PlayerController(activity, rootView.findViewById(R.id.bottom_ll_ptz_control), cameraInfo);
    }

    final void hidePtzArrows() {
        findBarView(R.id.player1bar_iv_ptz_left).setVisibility(View.GONE);
        findBarView(R.id.player1bar_iv_ptz_right).setVisibility(View.GONE);
        findBarView(R.id.player1bar_iv_ptz_up).setVisibility(View.GONE);
        findBarView(R.id.player1bar_iv_ptz_down).setVisibility(View.GONE);
    }

    public void updatePtzLayout(int offsetY) {
        int[] size = new int[2];
        DeviceUtils.getScreenSize(activity, size);
        boolean land = isLandscape && !(DeviceUtils.isTablet(activity));

        findBarView(R.id.ll_ptz_tips_controlor).setVisibility(isLandscape ? View.GONE : View.VISIBLE);
        findBarView(R.id.bottom_ll_ptz_control).setBackgroundResource(isLandscape ? R.color.transparent : R.color.clr_white);

        int statusBarHeight = DeviceUtils.getStatusBarHeight(activity);
        View bottom = findBarView(R.id.bottom_ll_ptz_control);

        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) bottom.getLayoutParams();
        // The ratio is stored as two parts, and min(r, 1/r) always gives the shorter side over the
        // longer side, so the order of the parts does not matter. For a 16:9 ratio this is 9/16 =
        // 0.5625.
        float currentScreenRatio = 1.0F * screenPadding[0] / screenPadding[1];
        int statusBarWidth = DeviceUtils.getBottomBarHeight(activity);
        // size[0] is used as the screen height and size[1] as the width. The status bar and
        // navigation bar heights are subtracted from the height.
        int height = size[0] - statusBarHeight - statusBarWidth;
        float calculateToolbarHeight = 73.0F * displayMetrics.density;
        // The play view height is the width times the ratio. For example, 1080 px × 0.5625 = 607
        // px. On a phone in landscape it counts as 0, so the control panel takes the remaining
        // height. Tablets in landscape keep the portrait sum.
        int playViewHeight = land ? 0 : (int) (size[1] * Math.min(currentScreenRatio, 1
                / currentScreenRatio));
        // The panel gets what is left after the play view and a 73 dp toolbar. At density 3.0 the
        // toolbar is 219 px, so 1920 − 63 − 126 − (607 + 219) = 905 px for sample bar heights of
        // 63 and 126. The float sum is truncated to int.
        lp.height = height - (int) (playViewHeight + calculateToolbarHeight);
        Logger.log(TAG, "ptztest-----lp.height = " + lp.height);
        // The caller's offset is added after the base height is logged. A negative offsetY shrinks
        // the panel, and nothing here stops it from going below zero.
        lp.height += offsetY;
        Logger.log(TAG, "ptztest-----after lp.height = " + lp.height);
        bottom.setLayoutParams(lp);

        View ptzTips = findBarView(R.id.ll_ptz_tips_controlor);
        lp = (ViewGroup.MarginLayoutParams) ptzTips.getLayoutParams();
        // The tips area always uses the portrait play-view height, even in landscape, where it is
        // GONE anyway.
        lp.height = (int) (size[1] * Math.min(currentScreenRatio, 1
                / currentScreenRatio));
        ptzTips.setLayoutParams(lp);

        View ptzList = findBarView(R.id.prl_favorite_list);
        lp = (ViewGroup.MarginLayoutParams) ptzList.getLayoutParams();
        // The favorite list is fixed at 540 dp only on phones in landscape. Everywhere else it
        // fills its parent.
        lp.width = land ? (int) (540 * displayMetrics.density) : ViewGroup.LayoutParams.MATCH_PARENT;
        ptzList.setLayoutParams(lp);
    }

    private void bindActionButtons(View rootView) {
        // Without clip-action support none of these buttons get listeners. The portrait and
        // landscape variants of each action share one listener.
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

    private void startDownload(final int type) {
        long start = timeline.getSelectedStartTime();
        long end = timeline.getSelectedEndTime();
        // An empty or reversed selection is ignored silently: no message is sent and no clip task
        // starts.
        if (start < end) {
            sendStatus(null, activity.getString(R.string.connecting_message));
            new TimeLineMakeClipTask(activity, cameraInfo, start, end, true, new CloudOperationCallback(this, type)).execute();
        }
    }
}

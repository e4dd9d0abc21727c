package com.arcsoft.closeli;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.arcsoft.closeli.cache.CameraCache;
import com.arcsoft.closeli.data.CameraInfo;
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
import com.arcsoft.closeli.task.CloudAccountManager;
import com.arcsoft.closeli.task.GetCloudFileInfoTask;
import com.arcsoft.closeli.task.PlaybackTimelineLoader;
import com.arcsoft.closeli.task.TimeLineSectionDeleteTask;
import com.arcsoft.closeli.task.TimelineLoadListener;
import com.arcsoft.closeli.tracking.EventTracker;
import com.arcsoft.closeli.tracking.TrackEvent;
import com.arcsoft.closeli.tracking.TrackStep;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.utils.DialogBuilder;
import com.arcsoft.closeli.utils.TimeFormatter;
import com.arcsoft.closeli.utils.TimelineUtils;
import com.arcsoft.closeli.widget.BannerView;
import com.arcsoft.closeli.widget.GestureCallback;
import com.arcsoft.closeli.widget.LayoutForTouch;
import com.arcsoft.closeli.widget.Timeline;
import com.arcsoft.closeli.widget.VerticalSeekBar;
import com.arcsoft.coreapi.sdk.LecamCloudDef;
import com.arcsoft.esd.DeviceInfo;
import com.arcsoft.homelink.database.RecordUrlBuilder;
import com.arcsoft.homelink.entity.RecordVideoInfo;
import com.arcsoft.ipcameratablet.RecordedVideosWithModeActivityEx;
import com.arcsoft.ipcameratablet.TabletUtils;
import com.arcsoft.ipcameratablet.settings.CameraSettings;
import com.privarex.ipc.R;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Loader callbacks are turned into uiHandler messages 24, 33 and 37 rather than touching views
 * directly.
 */
public class MediaViewController implements TimelineLoadListener {
    Timeline timeline;
    View loadingView;
    TextView timeText;
    ImageButton eventButton;
    LinearLayout layoutForControlbar;
    CameraSession dialogConfig;
    LinearLayout layoutForControlbar2;
    BannerView banner;
    private View secondaryView;
    private ImageButton fullscreenButton;
    private ImageButton downloadAllButton;
    ImageButton fisheyeButton;
    VerticalSeekBar verticalSeekBar;
    View videoEmptiyView;
    TimelineUtils timelineUtils;
    PlayerToolbar toolbar;
    private CameraSettings cameraSettings;
    private TextView dateText;
    PlayerOverlay overlay;
    private View emptyView;
    private LinearLayout layoutForFullscreen;
    ToggleButton refreshCtrl;
    TextView statusText;
    private ToggleButton speakerCtrl;
    ToggleButton micCtrl;
    TextView titleText;
    public boolean isLandscape = false;
    boolean useRecordedVideosWithMode = true;
    int[] controlBarLocation = new int[2];
    boolean isMuted = false;
    private boolean firstShow = true;
    int fisheyeMode = 7;
    /**
     * Locale.US keeps the digits ASCII in log output. The pattern ends with a space.
     */
    SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm:ss ", Locale.US);
    Handler uiHandler = new UiMessageHandler(this);
    private Runnable hideControlsRunnable = new TimelineRefreshTask(this);
    Activity activity;
    CameraInfo cameraInfo;
    PlaybackTimelineLoader timelineLoader;
    TimelineSelectionListener selectionListener;
    private GestureCallback cameraSettingGestureCallback;
    private boolean stopped;
    private LayoutForTouch touchLayout;

    final void showDeleteDialog() {
        AlertDialog create = DialogBuilder.newBuilder(activity).setTitle(activity.getString(R.string.recorded_video_manager_delete_forever)).setMessage(R.string.recorded_video_manager_delete_tips).setNegativeButton(activity.getString(R.string.btn_cancel), new DismissDialogListener(this)).setPositiveButton(activity.getString(R.string.face_registration_delete), new ConfirmDialogListener(this)).create();
        // The dialog can be dismissed by back or by an outside touch as well as by its buttons.
        create.setCancelable(true);
        create.setCanceledOnTouchOutside(true);
        create.show();
    }

    final void downloadSelectedRange() {
        long startTime = this.timeline.getSelectedStartTime();
        long endTime = this.timeline.getSelectedEndTime();
        // An empty or reversed selection does nothing: no progress dialog and no task.
        if (startTime < endTime) {
            showProgressDialog(null, this.activity.getString(R.string.connecting_message));
            // The task runs on the selected range, and DeleteResultCallback receives the result.
            new TimeLineSectionDeleteTask(this.cameraInfo, startTime, endTime, new DeleteResultCallback(this)).execute(new Void[0]);
        }
    }

    private void queryRecordAt(long time, boolean profile) {
        new GetCloudFileInfoTask(this.cameraInfo, time, new ShareResultCallback(this, profile)).execute(new Void[0]);
    }

    private void downloadVideo(RecordVideoInfo info) {
        // Without a download directory only a toast is shown. A null info is ignored silently.
        if (!DownloadService.getDownloadDir().exists()) {
            DeviceUtils.showToast(this.activity, this.activity.getString(R.string.no_sdcard_img));
        } else if (info != null) {
            String videoURL = RecordUrlBuilder.buildUrl(CloudAccountManager.getToken(), info, true);
            String thumbURL = RecordUrlBuilder.buildUrl(CloudAccountManager.getToken(), info, false);

            String videoName = info.getName();
            // Records without their own source fall back to this camera's source id.
            String src = TextUtils.isEmpty(info.getSrc()) ? this.cameraInfo.getSrcId() : info.getSrc();
            int type;
            // Type 100 maps to download type 1; every other type maps to 0.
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
        // When no event is found at that time, the editor is not opened and a failure toast is
        // shown instead.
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

    private void showErrorDialog(String errorMsg) {
        AlertDialog create = DialogBuilder.newBuilder(this.activity).setTitle(activity.getString(R.string.uh_oh)).setMessage(errorMsg).setPositiveButton(activity.getString(R.string.btn_ok), new ErrorDialogOkListener(this)).create();
        create.setCancelable(true);
        create.setCanceledOnTouchOutside(true);
        create.show();
    }


    private void showEventDialog(long c) {
        TimeRangeInfo eventInfo = timeline.findEvent(cameraInfo.getSrcId(), c);
        if (eventInfo != null) {
            // The settings dialog is built once, with the first event's download server, and
            // reused for later events.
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

            // The activity is looked up by name. When the class is absent, the failure is only
            // logged and nothing opens.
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
        // Plan details are attached only when device info exists; otherwise the extras carry just
        // the ids.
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

        // Local-storage cameras get the upgrade dialog instead of face recognition.
        if (cameraInfo.isLocalStorage()) {
            showUpgradeDialog();
            return;
        }

        Intent intent = new Intent(activity, FaceRecognitionManagerActivity.class);
        intent.putExtra("com.privarex.ipc.src", cameraInfo.getSrcId());
        activity.startActivity(intent);
    }

    final void openRecordedVideos() {
        Intent recordedVideosIntent = new Intent();
        // The source extra is a fixed cloud name, and the camera's own id travels as the mac id.
        recordedVideosIntent.putExtra("com.privarex.ipc.src", "ArcSoftCloud");
        recordedVideosIntent.putExtra("com.privarex.ipc.iscloud", true);
        recordedVideosIntent.putExtra("com.privarex.ipc.fromplayer", true);
        recordedVideosIntent.putExtra("com.privarex.ipc.macid", cameraInfo.getSrcId());
        recordedVideosIntent.putExtra("com.privarex.ipc.did", cameraInfo.getDeviceId());
        recordedVideosIntent.putExtra("com.privarex.ipc.devicename", cameraInfo.getDeviceName());
        DeviceInfo deviceInfo = getDeviceInfo();

        // -1 is sent when no device info is available.
        recordedVideosIntent.putExtra("com.privarex.ipc.dvrserviceid", deviceInfo == null ? -1 : deviceInfo.iServiceID);
        recordedVideosIntent.setClass(activity, useRecordedVideosWithMode ? RecordedVideosWithModeActivity.class : RecordedVideosWithModeActivityEx.class);

        activity.startActivity(recordedVideosIntent);
    }

    public void openEvents() {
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

    private void showFisheyeModes(View anchorView) {

        if (!AppConfig.supportFisheye) {
            return;
        }

        LayoutInflater layoutInflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = layoutInflater.inflate(R.layout.popupwindow_fisheye_modes, null, false);
        Logger.log("MediaPlayerController", "4567----mCameraInfo.getFisheyeInstallPos() = " + cameraInfo.getFisheyeInstallPos());
        // The install position is compared with "2" ignoring case. A match, or a shared or demo
        // camera, hides the round and split options.
        if (cameraInfo.getFisheyeInstallPos().equalsIgnoreCase(String.valueOf(2)) ||
                isSharedOrDemoCamera()) {
            rootView.findViewById(R.id.fisheye_mode_round).setVisibility(View.GONE);
            rootView.findViewById(R.id.fisheye_divider_left).setVisibility(View.GONE);
            rootView.findViewById(R.id.fisheye_divide_right).setVisibility(View.GONE);
            rootView.findViewById(R.id.fisheye_mode_split).setVisibility(View.GONE);
        }
        this.banner = new BannerView(this.activity, anchorView, rootView, this.isLandscape);
        ImageView modeRound = (ImageView) rootView.findViewById(R.id.fisheye_mode_round);
        ImageView modeRectangle = (ImageView) rootView.findViewById(R.id.fisheye_mode_rectangle);
        ImageView modeSplit = (ImageView) rootView.findViewById(R.id.fisheye_mode_split);
        modeRound.setSelected(this.fisheyeMode == 7);
        modeRound.setOnClickListener(new FisheyeRoundClickListener(this));

        if (cameraInfo.getFisheyeInstallPos().equalsIgnoreCase(String.valueOf(2)) ||
                isSharedOrDemoCamera()) {
            // In that reduced set, the rectangle option is shown selected for mode 7, the same
            // value the round option uses.
            modeRectangle.setSelected(this.fisheyeMode == 7);
            modeRectangle.setOnClickListener(new FisheyeRectangleClickListener(this));
        } else {
            modeRectangle.setSelected(this.fisheyeMode == 1);
            modeRectangle.setOnClickListener(new ModeOneClickListener(this));
        }

        modeSplit.setSelected(this.fisheyeMode == 8);
        modeSplit.setOnClickListener(new FisheyeSplitClickListener(this));

        this.banner.show();
    }

    private void dismissFisheyeModes() {
        if (!AppConfig.supportFisheye) {
            return;
        }

        if (this.banner != null) {
            this.banner.dismiss();
            // Clearing the field makes a repeated dismiss a no-op.
            this.banner = null;
        }
    }

    private void refreshTimeline(long from, long to, boolean showLoading) {
        if (showLoading) {
            this.loadingView.setVisibility(View.VISIBLE);
        }
        if (this.cameraInfo.isLocalStorage()) {
            if (this.cameraInfo.getStorageType() == 0 || this.cameraInfo.getStorageType() == 2) {
                this.timelineLoader.loadTimeline(from, to, 3000, showLoading, true);
            } else {
                // For local storage types other than 0 and 2, nothing is loaded. Both ranges are
                // cleared to 0..0 instead, so the timeline shows empty.
                this.timelineLoader.resetRange(0L, 0L, true);
                this.timelineLoader.resetRange(0L, 0L, false);
            }
            return;
        }
        // Local-storage cameras have already returned above. So for storage type 0 this flag is
        // false unless isLocalStorage answers differently on a second call. Every other type uses
        // the cloud-storage flag.
        this.timelineLoader.loadTimeline(from, to, 3000, showLoading, this.cameraInfo.getStorageType() == 0 ? AppConfig.supportLocalStorageTimeline && this.cameraInfo.isLocalStorage() : this.cameraInfo.isCloudStorage());
    }

    private void loadTimelineRange(long from, long to, long startPadding, long endPadding, boolean showLoading) {
        if (showLoading) {
            this.loadingView.setVisibility(View.VISIBLE);
        }
        this.timelineLoader.loadTimelineWithPadding(from, to, startPadding, endPadding, 3000, showLoading, this.cameraInfo.getStorageType() == 0 ? AppConfig.supportLocalStorageTimeline && this.cameraInfo.isLocalStorage() : this.cameraInfo.isCloudStorage());
    }

    private void reloadTimeline(boolean showLoading, boolean bAutoRefreshThumb) {
        // Timeline loads are skipped while the mic is on, unless local-storage timelines are
        // supported, and always for offline or suspended cameras. Only this reload path stops the
        // stream when the gate fails; the others just do nothing.
        if ((!isMicOn() || AppConfig.supportLocalStorageTimeline) && !this.cameraInfo.isOffline() && !this.cameraInfo.isSuspended()) {
            long bTime = this.timeline.getCameraTime();
            Logger.log("MediaPlayerController", "forceLoadTimeline current time stamp : " + timeFormat.format(Long.valueOf(bTime)) + " raw data : " + bTime);
            if (!this.isMuted) {
                EventTracker.track(TrackEvent.GetTimeLine, TrackStep.Step1);
            }
            // This loads whole calendar days ending with the camera's current day. With
            // DEFAULT_DAYS of 3 and a camera time on day D, it runs from the start of D-2 to the
            // end of D. 86400000 is 24 h in milliseconds.
            this.timelineLoader.forceLoadTimeline(TimeFormatter.getDayStart(bTime).longValue() - (Timeline.DEFAULT_DAYS - 1) * 86400000L, TimeFormatter.getDayEnd(bTime).longValue(), !bAutoRefreshThumb);
            return;
        }
        stopStream();
    }

    void loadTimelineFor(long timeInMillis) {
        // Unlike reloadTimeline, this only acts during the loader's initial load. Later calls are
        // ignored.
        if ((!isMicOn() || AppConfig.supportLocalStorageTimeline) && !this.cameraInfo.isOffline() && !this.cameraInfo.isSuspended() && this.timelineLoader.isInitialLoad()) {
            Logger.log("MediaPlayerController", "forceLoadTimeline current time stamp : " + timeFormat.format(Long.valueOf(timeInMillis)) + " raw data : " + timeInMillis);
            if (!this.isMuted) {
                EventTracker.track(TrackEvent.GetTimeLine, TrackStep.Step1);
            }
            if (AppConfig.loadOneDayTimeline && this.cameraInfo.isContinuousRecording()) {
                // This runs from the start of the previous day to the end of the target day, so
                // two whole calendar days.
                refreshTimeline(TimeFormatter.getDayStart(timeInMillis).longValue() - 86400000L, TimeFormatter.getDayEnd(timeInMillis).longValue(), this.timelineLoader.isInitialLoad());
            } else {
                refreshTimeline(TimeFormatter.getDayStart(timeInMillis).longValue() - (Timeline.DEFAULT_DAYS - 1) * 86400000L, TimeFormatter.getDayEnd(timeInMillis).longValue(), this.timelineLoader.isInitialLoad());
            }
        }
    }

    final void refreshTimelineToNow() {
        // Demo cameras never refresh here. The loader is reset before the day count changes, so
        // old sections do not survive the new range.
        if ((!isMicOn() || AppConfig.supportLocalStorageTimeline) && !this.cameraInfo.isOffline() && !this.cameraInfo.isSuspended() && !this.cameraInfo.isDemoCamera()) {
            this.timelineLoader.reset();
            if (!this.cameraInfo.isLocalStorage() && !this.cameraInfo.isCloudStorage()) {
                // Cameras with neither local nor cloud storage use their own day count. Continuous
                // local recording and cloud storage get 29 days. Non-continuous local storage
                // keeps whatever days the timeline already had.
                this.timeline.setDays(this.cameraInfo.getTimelineDays());
            } else if ((this.cameraInfo.isLocalStorage() && this.cameraInfo.isContinuousRecording()) || this.cameraInfo.isCloudStorage()) {
                this.timeline.setDays(29);
            }
            long cameraTime = this.timeline.getCameraTime();
            Logger.log("MediaPlayerController", "forceLoadTimeline current time stamp : " + timeFormat.format(Long.valueOf(cameraTime)) + " raw data : " + cameraTime);
            if (!this.isMuted) {
                EventTracker.track(TrackEvent.GetTimeLine, TrackStep.Step1);
            }
            if (AppConfig.loadOneDayTimeline && ((this.cameraInfo.isLocalStorage() && this.cameraInfo.isContinuousRecording()) || this.cameraInfo.isCloudStorage())) {
                // This is a rolling 24 h window ending exactly at camera time, not aligned to day
                // boundaries. The branch at 360 instead covers two calendar days.
                refreshTimeline(cameraTime - 86400000L, cameraTime, this.timelineLoader.isInitialLoad());
                return;
            }
            refreshTimeline(TimeFormatter.getDayStart(cameraTime).longValue() - (Timeline.DEFAULT_DAYS - 1) * 86400000L, TimeFormatter.getDayEnd(cameraTime).longValue(), this.timelineLoader.isInitialLoad());
        }
    }

    void resetTimeline2() {
        this.timelineLoader.reset();
    }

    void updateTimelineState() {
        // Removing before posting keeps at most one pending instance of the runnable in the queue.
        uiHandler.removeCallbacks(hideControlsRunnable);
        uiHandler.post(hideControlsRunnable);
        // With the mic on and no local-storage timeline, message 28 is sent and the timeline is
        // disabled. Otherwise message 27 is sent and it is enabled.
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
        // Operator precedence makes this "(online and not suspended) or nothing cached for this
        // source". So a timeline is still forwarded for an offline or suspended camera when the
        // cache has no entry for it.
        if (!cameraInfo.isOffline() && !cameraInfo.isSuspended() || !CameraCache.isCached(cameraInfo.getSrcId())) {
            // The isMuted flag makes Step2 get tracked only once. After the first timeline
            // arrives, the Step1 records in the load paths stop as well.
            if (!isMuted) {
                EventTracker.track(TrackEvent.GetTimeLine, TrackStep.Step2);
                isMuted = true;
            }
            sendTimelineMessage(true);
        }
    }

    @Override
    public void onSectionsReceived(long from, long to) {
        sendSectionMessage(true);
    }

    @Override
    public void onTimelineUpdated(LecamCloudDef.OutTimeLineParam param) {
        if (!cameraInfo.isOffline() && !cameraInfo.isSuspended() || !CameraCache.isCached(cameraInfo.getSrcId())) {
            if (!isMuted) {
                EventTracker.track(TrackEvent.GetTimeLine, TrackStep.Step2);
                isMuted = true;
            }
            sendTimelineMessage(false);
        }
    }

    @Override
    public void onSectionsUpdated(long from, long to) {
        // This must be sampled before the section message is sent. Playback starts from the
        // updated range only when nothing is playing, a section is current, and no event detail is
        // open.
        boolean hasSection = timelineLoader.getCurrentSection() != null;
        sendSectionMessage(false);
        if (!isPlaying() && hasSection && dialogConfig == null) {
            playFrom(from);
        }
    }

    @Override
    public void onLoadFinished(long from, long to) {
        uiHandler.obtainMessage(37).sendToTarget();
    }

    private void sendTimelineMessage(boolean first) {
        Message message = new Message();
        message.what = 24;
        // arg1 is 0 for the first delivery of data and 1 for an update. Handlers of messages 24
        // and 33 rely on this split.
        message.arg1 = first ? 0 : 1;
        uiHandler.sendMessage(message);
    }

    private void sendSectionMessage(boolean first) {
        Message message = new Message();
        message.what = 33;
        message.arg1 = first ? 0 : 1;
        uiHandler.sendMessage(message);
    }

    boolean isControlBarVisible() {
        return this.layoutForControlbar.getVisibility() == View.VISIBLE;
    }

    void selectEvent(CameraSession callback) {
        // A non-null dialogConfig means event details are open, so a new selection stays in detail
        // mode.
        if (dialogConfig != null) {
            showEventDetails(callback);
            return;
        }
        showEvent(callback);
    }

    void redrawTimeline(long to) {
        List<CameraSession> timelines;

        // Every selection path first hides the control bar and clears dialogConfig. The detail
        // state is dropped even when the network check below returns early.
        this.layoutForControlbar.setVisibility(View.GONE);
        this.dialogConfig = null;
        if (!NetworkUtils.isNetworkAvailable()) {
            this.videoEmptiyView.setVisibility(View.GONE);
            return;
        }
        timelines = this.timelineLoader.getSectionsAt(to);
        if (!(this.selectionListener == null || timelines == null || timelines.size() <= 0)) {
            CameraSession selectedCallback = null;
            try {
                // A clone is taken so setSeekTime does not alter the loader's section. If cloning
                // fails, the listener is called with null.
                selectedCallback = (CameraSession) timelines.get(0).clone();
                selectedCallback.setSeekTime(to);
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }

            this.selectionListener.onSectionSelected(selectedCallback, timelines);
        }
        this.timeline.redraw();
        this.videoEmptiyView.setVisibility(View.GONE);
    }


    public void updateTimeDisplay(long cameraTime) {
        this.layoutForControlbar.setVisibility(View.GONE);
        this.dialogConfig = null;
        if (!NetworkUtils.isNetworkAvailable()) {
            this.videoEmptiyView.setVisibility(View.GONE);
            return;
        }
        List<CameraSession> timelines = this.timelineLoader.getSectionsAt(cameraTime);

        if (this.selectionListener != null && timelines != null && timelines.size() > 0) {
            CameraSession selectedCallback = null;

            try {
                selectedCallback = (CameraSession) timelines.get(0).clone();
            } catch (CloneNotSupportedException e3) {
                e3.printStackTrace();
            }

            boolean isEventRanged = false;
            for (CameraSession callback : timelines) {
                // Both ends are inclusive. A section starting at 10000 with duration 5000 matches
                // camera times 10000 through 15000.
                if (callback.getStartTime().longValue() <= cameraTime && callback.getStartTime().longValue() + callback.getDuration().longValue() >= cameraTime) {
                    try {
                        selectedCallback = (CameraSession) callback.clone();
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
                for (CameraSession callback : timelines) {
                    if (callback.getStartTime().longValue() <= 5000 + cameraTime && callback.getStartTime().longValue() + callback.getDuration().longValue() >= 5000 + cameraTime) {
                        isNearRanged = true;
                        try {
                            selectedCallback = (CameraSession) callback.clone();
                        } catch (CloneNotSupportedException e2) {
                            e2.printStackTrace();
                            continue;
                        }

                        break;
                    }

                }
                // The seek time is moved to the camera time only when no section covers either
                // instant. Then it is the first section's clone that moves. A section found by the
                // lookahead keeps its own seek time.
                if (!isNearRanged && selectedCallback != null) {
                    selectedCallback.setSeekTime(cameraTime);
                }
            } else {
                // isEventRanged is set only after a successful clone, so selectedCallback is
                // non-null here.
                selectedCallback.setSeekTime(cameraTime);
            }

            this.selectionListener.onSectionSelected(selectedCallback, timelines);

            this.timeline.redraw();
        } else {
            // With no sections at this time, or no listener, the timeline only scrolls; nothing is
            // selected or redrawn.
            this.timeline.scrollToTime(cameraTime, true);
        }
        this.timeText.setText(AppConfig.useAltTimeFormat ?
                TimeFormatter.formatTime24(this.activity, cameraTime) :
                TimeFormatter.formatTime12(this.activity, cameraTime));

        this.videoEmptiyView.setVisibility(View.GONE);
    }

    CameraSession findEventAt(long fromTimeInMillis) {

        CameraSession callback = this.timelineLoader.findSection(fromTimeInMillis);
        if (callback != null && !isControlBarVisible()) {
            // This is the remainder of the section from the requested time. A section starting at
            // 1000 with duration 9000, asked for at 4000, gives start 4000 and duration 6000. It
            // is built and shown only while the control bar is hidden, but the whole section is
            // returned either way.
            CameraSession remaining = new CameraSession(fromTimeInMillis, (callback.getStartTime().longValue() + callback.getDuration().longValue()) - fromTimeInMillis, callback.getSegmentInfo(), callback.getSource());
            this.eventButton.setTag(callback);
            // The event button is usable only for cameras with neither local nor cloud storage.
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


    private void showEvent(final CameraSession callback) {
        this.layoutForControlbar.setVisibility(View.GONE);
        this.dialogConfig = null;
        if (!NetworkUtils.isNetworkAvailable()) {
            this.videoEmptiyView.setVisibility(View.GONE);
            return;
        }
        List<CameraSession> timelines = this.timelineLoader.getSectionsAt(callback.getStartTime().longValue());

        if (this.selectionListener != null) {
            this.selectionListener.onSectionSelected(callback, timelines);
        }
        this.timeline.redraw();
        this.videoEmptiyView.setVisibility(View.GONE);
    }


    void showEventDetails(CameraSession callback) {

        if (callback == null) {
            return;
        }

        if (AppConfig.hasSecondControlBar) {
            this.layoutForControlbar2.setVisibility(View.GONE);
        }
        this.layoutForControlbar.setVisibility(View.GONE);
        // A callback with the same id as the open one does not replace it. The earlier object is
        // kept.
        if (this.dialogConfig == null || !this.dialogConfig.getId().equals(callback.getId())) {
            this.dialogConfig = callback;
        }
        if (!NetworkUtils.isNetworkAvailable()) {
            this.videoEmptiyView.setVisibility(View.GONE);
            // When offline, the callback is parked on the empty view's tag instead of being shown.
            this.videoEmptiyView.setTag(callback);
            return;
        }

        List<CameraSession> timelines = this.timelineLoader.getSectionsAt(callback.getStartTime().longValue());
        // the event lies inside the first loaded section: show it alone
        if (timelines != null && timelines.size() > 0
                && callback.getStartTime().longValue() <= timelines.get(0).getSegmentInfo().llEndTime) {
            if (this.selectionListener != null) {
                this.selectionListener.onEventSelected(callback);
            }
            this.timeline.redraw();
            this.videoEmptiyView.setVisibility(View.GONE);
            return;
        }
        showEvent(callback);
    }

}

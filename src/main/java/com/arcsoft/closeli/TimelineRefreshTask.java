/*
 * Self-rescheduling UI tick that drives the live timeline. Each run may request timeline data,
 * then posts itself again one tick later on the controller's UI handler. It then updates the time
 * text, timeline position, event icons and face thumbnails from the current time, and finally
 * advances the audio-talk bar. elapsedMs counts milliseconds since construction and gates the
 * slower work: timeline requests on multiples of 30000 ms, and event-type lookups on every second
 * tick. The task keeps posting itself until it is removed from that handler.
 */
package com.arcsoft.closeli;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.arcsoft.closeli.data.CameraDataStore;
import com.arcsoft.closeli.data.FaceInfo;
import com.arcsoft.closeli.face.FaceManager;
import com.arcsoft.closeli.tracking.EventTracker;
import com.arcsoft.closeli.tracking.TrackEvent;
import com.arcsoft.closeli.tracking.TrackStep;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.utils.TimeFormatter;
import com.arcsoft.closeli.widget.CircularImage;
import com.privarex.ipc.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class TimelineRefreshTask implements Runnable {
    final MediaPlayerController owner;
    /**
     * Delay between runs, 1000 ms, and also the step added to elapsedMs on each run.
     */
    private final int tickMs;
    /**
     * With 1000 ms ticks the request check passes on runs 1, 31, 61 and so on, where elapsedMs is
     * 0, 30000 and 60000.
     */
    private final int requestPeriodMs;
    /**
     * Record-type codes found at the current time; refreshed every other tick and checked for the
     * strings 1, 2 and 3 to drive the icons.
     */
    List<String> recordTypes;
    /**
     * Grows by tickMs on every run and is never reset; as an int it holds about 24.8 days of
     * milliseconds.
     */
    private int elapsedMs;
    /**
     * Set on each run from the player's progress; it chooses between the live-update branch and
     * the hidden branch.
     */
    private boolean timelineActive;
    /**
     * Reused list that the loader fills with face-bearing events; it is cleared before each fill.
     */
    private ArrayList<CameraDataStore> faceEvents;

    TimelineRefreshTask(MediaPlayerController paramMediaPlayerController) {
        this.owner = paramMediaPlayerController;
        this.tickMs = 1000;
        this.requestPeriodMs = 30000;
        this.recordTypes = new ArrayList();
        this.elapsedMs = 0;
        this.timelineActive = false;
        this.faceEvents = new ArrayList();
    }

    @Override
    public void run() {
        // Read once so that the request check and the force-load check see the same mic state.
        boolean micOn = this.owner.isMicOn();
        // May be null; a null player counts as an inactive stream below.
        VideoPlayer localVideoPlayer = this.owner.getStreamStatus();
        // Requests the timeline every 30 seconds
        if ((this.elapsedMs % this.requestPeriodMs == 0) && (!micOn)
                && (this.owner.cameraInfo.isOnline()) && (this.owner.cameraInfo.isScheduleOn()) && (!this.owner.cameraInfo.isDemoCamera())) {
            // The last event and section times start the two requested ranges, and both ranges end
            // at the timeline's camera time as converted by TimeFormatter.
            long lastEventTime = this.owner.timeline.getLastEventTimestamp();
            long lastSectionTime = this.owner.timeline.getLastSectionTimestamp();
            Logger.log("MediaPlayerController", "timeline lastEvent time stamp : " + this.owner.timeFormat.format(Long.valueOf(lastEventTime)) + " raw data : " + lastEventTime + "lastSectiontime stamp : " + this.owner.timeFormat.format(Long.valueOf(lastSectionTime)) + " raw data : " + lastSectionTime);
            // Only the tracking event depends on timelineTracked; the request still goes out.
            if (!this.owner.timelineTracked)
                EventTracker.track(TrackEvent.GetTimeLine, TrackStep.Step1);
            Logger.log("MediaPlayerController", "651---doRequestTimeLine");
            this.owner.loadTimelineRange(lastEventTime, TimeFormatter.toTimestamp(this.owner.timeline.getCameraTime()), lastSectionTime, TimeFormatter.toTimestamp(this.owner.timeline.getCameraTime()), this.owner.timelineLoader.isReady());
        }
        // elapsedMs advances before the remaining work, so the checks below see the next count.
        // For example, on the first run 1000 % 2000 is not 0, so the event lookup is skipped.
        this.elapsedMs += this.tickMs;
        // Rescheduling happens before the UI work, so an exception later in this run still leaves
        // the next tick posted.
        this.owner.uiHandler.postDelayed(this, this.tickMs);
        // A missing player and progress values 0 and 8 all count as inactive.
        boolean streamActive = (localVideoPlayer != null) && (localVideoPlayer.getProgress() != 8) && (localVideoPlayer.getProgress() != 0);
        this.timelineActive = streamActive;
        if ((this.elapsedMs % this.tickMs == 0) && (this.timelineActive)) {
            long currentTime = this.owner.getCurrentTime();
            // Forces a refresh to now only when all of these hold: the speaker is on, the camera
            // is not a demo, the mic is off or forceLoad is set, no load is running, a positive
            // time is known and the loader is ready.
            if ((this.owner.isSpeakerOn()) && (!this.owner.cameraInfo.isDemoCamera()) && ((!micOn) || (AppConfig.forceLoad)) && (!this.owner.timeline.isLoading()) && (currentTime > 0L) && (this.owner.timelineLoader.isReady())) {
                Logger.log("MediaPlayerController", "662---forceLoadTimeline");
                this.owner.refreshTimelineToNow();
            }
            // Without a positive time, the displayed time and the timeline position keep their old
            // values.
            if (currentTime > 0L) {
                Logger.log("MediaPlayerController", "camera time form TCP buffer : " + currentTime);
                // ChangXing builds use their own time view; other builds show the formatted time
                // in timeText.
                if (AppConfig.productType == ProductType.ChangXing) {
                    this.owner.updateTimeDisplay2(currentTime);
                } else {
                    this.owner.timeText.setVisibility(View.VISIBLE);
                    if (AppConfig.productType == ProductType.ChangXing)
                        this.owner.changxingTimeView.setVisibility(View.GONE);
                    this.owner.timeText.setText(AppConfig.useAltTimeFormat ? TimeFormatter.formatTimeAlt(this.owner.activity, currentTime) : TimeFormatter.formatTime(this.owner.activity, currentTime));
                }
                if ((this.owner.isSidePanelShown) && (this.owner.playerController != null))
                    this.owner.durationText.setText(AppConfig.useAltTimeFormat ? TimeFormatter.formatTimeAlt(this.owner.activity, currentTime) : TimeFormatter.formatTime(this.owner.activity, currentTime));
                // In manager mode, playback stops once the time reaches the selected end;
                // otherwise the timeline cursor follows the time.
                if ((this.owner.isManagerMode()) && (currentTime >= this.owner.timeline.getSelectedEndTime())) {
                    this.owner.stopPlayback();
                } else {
                    this.owner.timeline.setCurrentTime(currentTime);
                }
            }
            // The time text stays visible in manager mode even with no time; for example,
            // currentTime 0 in manager mode still shows it.
            boolean bool3 = (currentTime > 0) || (this.owner.isManagerMode());
            this.owner.timeText.setVisibility(bool3 ? View.VISIBLE : View.GONE);
            // ChangXing overrides the visibility just set, hiding timeText and using its own view
            // instead.
            if (AppConfig.productType == ProductType.ChangXing) {
                this.owner.timeText.setVisibility(View.GONE);
                this.owner.changxingTimeView.setVisibility(bool3 ? View.VISIBLE : View.GONE);
            }
            // Called even when currentTime is 0 or less.
            this.owner.seekToTime(currentTime);
            // Event types are looked up every 2000 ms, and only while the speaker is off.
            if (this.elapsedMs % (2 * this.tickMs) == 0)
                if (!this.owner.isSpeakerOn()) {
                    // With face support, the loader also fills faceEvents, which then drives the
                    // thumbnail row.
                    if (AppConfig.supportFaceRecognition) {
                        this.faceEvents.clear();
                        this.recordTypes = this.owner.timelineLoader.getRecordTypesWithEvents(currentTime, this.faceEvents);
                        showFaceThumbnails(this.faceEvents);
                    } else {
                        this.recordTypes = this.owner.timelineLoader.getRecordTypes(currentTime);
                    }
                    // Each code maps to one icon: 1 to alarmIcon, 3 to faceEvent and 2 to
                    // faceIcon; a missing code hides its icon.
                    this.owner.alarmIcon.setVisibility(this.recordTypes.contains("1") ? View.VISIBLE : View.GONE);
                    this.owner.faceEvent.setVisibility(this.recordTypes.contains("3") ? View.VISIBLE : View.GONE);
                    this.owner.faceIcon.setVisibility(this.recordTypes.contains("2") ? View.VISIBLE : View.GONE);
                    if (AppConfig.productType == ProductType.ChangXing) {
                        this.owner.updateTimeOffset();
                    }
                } else {
                    // With the speaker on, all three event icons are hidden.
                    this.owner.alarmIcon.setVisibility(View.GONE);
                    this.owner.faceEvent.setVisibility(View.GONE);
                    this.owner.faceIcon.setVisibility(View.GONE);
                }
        } else {
            // Inactive stream: the time shows only in manager mode, and all event icons are
            // hidden.
            this.owner.timeText.setVisibility(this.owner.isManagerMode() ? View.VISIBLE : View.GONE);
            if (AppConfig.productType == ProductType.ChangXing) {
                this.owner.timeText.setVisibility(View.GONE);
                this.owner.changxingTimeView.setVisibility(this.owner.isManagerMode() ? View.VISIBLE : View.GONE);
            }
            this.owner.alarmIcon.setVisibility(View.GONE);
            this.owner.faceEvent.setVisibility(View.GONE);
            this.owner.faceIcon.setVisibility(View.GONE);
            // With the speaker on outside manager mode, the timeline and the seek follow the
            // device clock instead of the stream time.
            if ((this.owner.isSpeakerOn()) && (!this.owner.isManagerMode())) {
                this.owner.timeline.setCurrentTime(System.currentTimeMillis());
                this.owner.seekToTime(System.currentTimeMillis());
            }
        }
        // Runs on every tick, whatever the stream state.
        refreshAudioTalk();
        Logger.log("MediaPlayerController", "mProcessAudioTalkEvent : " + this.owner.isPlaying);
    }

    /**
     * Advances the talk bar one step per tick, and stops talk once the bar reports a timeout.
     */
    private void refreshAudioTalk() {
        this.owner.audioTalkBar.tick();
        if (this.owner.audioTalkBar.isTimedOut())
            this.owner.stopAudioTalk();
    }

    /**
     * Rebuilds the thumbnail row from scratch on each call. removeAllViews drops the old images,
     * then one circular image is added per face ID the manager finds, with face IDs it cannot find
     * adding nothing. An empty list hides the row.
     */
    private void showFaceThumbnails(ArrayList<CameraDataStore> paramArrayList) {
        if (paramArrayList.size() > 0) {
            this.owner.bottomActionsLayout.setVisibility(View.VISIBLE);
            this.owner.bottomActionsLayout.removeAllViews();
            for (CameraDataStore cameraDataStore : paramArrayList) {
                if (cameraDataStore.hasFaces()) {
                    Iterator iterator = cameraDataStore.getFaceIds().iterator();
                    while (iterator.hasNext()) {
                        String str2 = (String) iterator.next();
                        FaceInfo faceInfo = FaceManager.getInstance().findFace(this.owner.activity, str2, false, true);
                        int j;
                        if (faceInfo != null) {
                            String faceImagePath = FaceManager.getInstance().getFaceImagePath(this.owner.activity, faceInfo, true);
                            j = 0;
                            if (faceImagePath != null) {
                                // Size is 30 dp in pixels; for example, density 2.0 gives a 60 px
                                // square.
                                int k = (int) (30.0F * DeviceUtils.getDensity((Context) this.owner.activity));
                                CircularImage imageView = new CircularImage(this.owner.activity.getApplicationContext());
                                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                imageView.setImageURI(Uri.parse(faceImagePath));
                                this.owner.bottomActionsLayout.addView(imageView, new ViewGroup.LayoutParams(k, k));
                                j = 1;
                            }
                            // Falls back to the default face picture when no image is stored
                            if (j == 0) {
                                int k = (int) (30.0F * DeviceUtils.getDensity((Context) this.owner.activity));
                                CircularImage imageView = new CircularImage(this.owner.activity.getApplicationContext());
                                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                imageView.setImageResource(R.drawable.default_person_face);
                                this.owner.bottomActionsLayout.addView(imageView, new ViewGroup.LayoutParams(k, k));
                            }
                        }
                    }
                }
            }
        } else {
            this.owner.bottomActionsLayout.setVisibility(View.GONE);
        }
    }
}

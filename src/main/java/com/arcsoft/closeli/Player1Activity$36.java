/*
 * Connects the control panel's timeline and playback callbacks to the activity, reading and
 * writing its fields directly: timelineClip, savedPosition, pendingClip, liveMode, eventStartTime
 * and the player. A playback request becomes a flat long array: a count, then start/end pairs.
 * That array is logged and passed to startTimelineStream with the clip's playback key, and later
 * clips reach the running player through appendTimeline. The other callbacks record play durations
 * with the application timers, stop or restart the player, and answer status queries from activity
 * state.
 */
package com.arcsoft.closeli;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.arcsoft.closeli.data.CameraDataStore;
import com.arcsoft.closeli.stream.DeviceStreamSession;
import com.arcsoft.esd.DeviceInfo;
import com.privarex.ipc.R;

import java.util.List;

class Player1Activity$36 implements CameraSession{

    final /*synthetic*/ Player1Activity activity;

    Player1Activity$36(Player1Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimelineSelected(CameraDataStore clip) {
        activity.timelineClip = clip;
        activity.savedPosition = clip.getStartTime();
        // Every timeline array here uses the same layout: index 0 holds the pair count, then each
        // clip adds a start and an end. This one is a single pair running from the clip's start to
        // its event's end time.
        long[] timeline = new long[]{1L, clip.getStartTime(), clip.getEvent().llEndTime};
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < timeline.length; i++) {
            buffer.append(String.format("%s=%s;", Integer.valueOf(i), Long.valueOf(timeline[i])));
        }
        Logger.log("Player1Activity", "TimelineInfo: " + buffer.toString());

        // The panel cursor is moved to savedPosition after the stream starts, so it sits at the
        // clip start.
        activity.startTimelineStream(activity.camera.getSrcId(), timeline, clip.getPlaybackKey());
        activity.controlPanel.seekToTime(activity.savedPosition);
    }

    @Override
    public void onTimelinePlayback(CameraDataStore activityTimelineClip, List<CameraDataStore> clips) {
        Logger.log("Player1Activity", "onPlayTimeline");
        long[] timeline;
        // With no clip on a local-storage camera, the panel goes back to live mode and a no-video
        // message shows. Nothing is streamed.
        if (activityTimelineClip == null && activity.camera.isLocalStorage()) {
            activity.controlPanel.setLiveMode(!false, true);
            activity.showNoVideoMessage(activity.getString(R.string.no_video_available));
            return;
        }

        IPCamApplication.getInstance().logEvent("1_Video_PlayTimeline");
        // Duration is reported only when the clip differs from pendingClip, so repeated requests
        // for one clip count once. The division applies before the cast: 65400 ms reports 65.
        if (!(activity.pendingClip != null && activity.pendingClip == activityTimelineClip)) {
            // Ends the previous timeline timer, logging its elapsed seconds when a start time was
            // recorded, before a fresh timer starts for the new clip.
            IPCamApplication.getInstance().stopTimer("1_Video_PlayTimelineDuration");
            if (activity.timelineStartTime > 0) {
                IPCamApplication.getInstance().logEvent("1_Video_PlayTimelineDuration", null, (int) ((System.currentTimeMillis() - activity.timelineStartTime) / 1000));
            }
            IPCamApplication.getInstance().startTimer("1_Video_PlayTimelineDuration", true);

            activity.pendingClip = activityTimelineClip;
        }

        if (activityTimelineClip != null) {
            // Choosing a clip leaves live mode. savedPosition takes the clip's seek time, and the
            // rejection branches below still move the cursor there.
            activity.liveMode = false;
            activity.timelineClip = activityTimelineClip;
            activity.savedPosition = activityTimelineClip.getSeekTime();
            // Each rejected clip state clears timelineClip, moves the cursor to the seek time and
            // shows its own message, then returns so no stream starts.
            if (activityTimelineClip.needsUpdate()) {
                activity.timelineClip = null;
                activity.controlPanel.seekToTime(activity.savedPosition);
                activity.showNoVideoMessage(activity.getString(R.string.no_video_available_update));
                return;
            } else if (activityTimelineClip.isNotRecording()) {
                activity.timelineClip = null;
                activity.controlPanel.seekToTime(activity.savedPosition);
                activity.showNoVideoMessage(activity.getString(R.string.no_video_available_dont_record));
                return;
            } else if (activityTimelineClip.isRecordingOffByManual() || activityTimelineClip.isRecordingOffBySchedule()) {
                activity.timelineClip = null;
                activity.controlPanel.seekToTime(activity.savedPosition);
                activity.showNoVideoMessage(activity.getString(R.string.no_video_available_dont_record_manuel_shedule));
                return;
            } else if (activityTimelineClip.isEvent() && "120".equalsIgnoreCase(activityTimelineClip.getEvent().szType)) {
                activity.timelineClip = null;
                activity.controlPanel.seekToTime(activity.savedPosition);
                activity.showNoVideoMessage(activity.getString(R.string.recorded_video_manager_video_deleted));
                return;
            }
        }
        // An empty or missing clip list depends on allowNearestPlayback. When it is off, a message
        // shows; when it is on, playback falls back to the live stream.
        if (clips == null || clips.size() <= 0) {
            if (!AppConfig.allowNearestPlayback) {
                activity.timelineClip = null;
                activity.showNoVideoMessage(activity.getString(R.string.no_video_available));
                return;
            } else {
                activity.startLiveStream(activity.camera.getSrcId());
                return;
            }
        }

        // For a section clip, the position is checked against that clip's own section. For an
        // event, it is checked against the first listed clip's section. For example, a section
        // from 1000 to 5000 with position 6000 is out of range.
        boolean timeInRange = true;
        if (!activityTimelineClip.isEvent()) {
            if (activity.savedPosition < activityTimelineClip.getSection().llStartTime
                    || activity.savedPosition > activityTimelineClip.getSection().llEndTime) {
                timeInRange = false;
            }
        } else if (activity.savedPosition < clips.get(0).getSection().llStartTime
                || activity.savedPosition > clips.get(0).getSection().llEndTime) {
            timeInRange = false;
        }
        // An out-of-range position is rejected only when nearest playback is off and the request
        // did not come from the event page.
        if (!AppConfig.allowNearestPlayback && !timeInRange && !activity.fromEventPage) {
            activity.timelineClip = null;
            activity.controlPanel.seekToTime(activity.savedPosition);
            activity.showNoVideoMessage(activity.getString(R.string.no_video_available));
            return;
        }

        // Otherwise an out-of-range position snaps to the clip start for event-page requests, or
        // else to the first section's start. For example, position 6000 with a first section from
        // 7000 to 9000 becomes 7000.
        if (!timeInRange) {
            if (activity.fromEventPage) {
                activity.savedPosition = activity.timelineClip.getStartTime();
            } else {
                activity.savedPosition = clips.get(0).getSection().llStartTime;
            }
        }

        // Single-clip mode on a recording device, SD card playback and singleClipTimeline each
        // build one pair whose start and end both equal the clip start.
        if ((AppConfig.singleClipOnRecordingDevice && activity.camera.isLocalStorage())  || activity.camera.isPlayWithSDCard()) {
                timeline = new long[3];
                timeline[0] = 1L;
                timeline[1] = activity.timelineClip.getStartTime();
                timeline[2] = timeline[1];
        } else if (AppConfig.singleClipTimeline) {
            timeline = new long[3];
            timeline[0] = 1L;
            timeline[1] = activity.timelineClip.getStartTime();
            timeline[2] = timeline[1];
        } else {
            // Otherwise each clip adds a pair, and the first pair starts at savedPosition instead
            // of its section start. For example, two clips give an array of length 5: [2,
            // savedPosition, end0, start1, end1].
            timeline = new long[clips.size() * 2 + 1];
            timeline[0] = (long) clips.size();
            for (int i = 0; i < clips.size(); i++) {
                timeline[i * 2 + 1] = i == 0 ? activity.savedPosition : clips.get(i).getSection().llStartTime;
                timeline[i * 2 + 2] = clips.get(i).getSection().llEndTime;
            }
        }

        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < timeline.length; i++) {
            buffer.append(String.format("%s=%s;", Integer.valueOf(i), Long.valueOf(timeline[i])));
        }
        Logger.log("Player1Activity", "TimelineInfo: " + buffer.toString());

        // The playback key comes from activity.timelineClip, which was set or left in place by the
        // steps above.
        activity.startTimelineStream(activity.camera.getSrcId(), timeline, activity.timelineClip.getPlaybackKey());
        activity.controlPanel.seekToTime(activity.savedPosition);
    }

    @Override
    public void onTimelineAppended(long from, List<CameraDataStore> clips) {
        // Uses the same layout as a full timeline. The first pair starts at the later of from and
        // its section start, so it never begins before from. For example, from 5000 with a section
        // from 4000 to 8000 starts at 5000.
        long[] timeline = new long[clips.size() * 2 + 1];
        timeline[0] = (long) clips.size();
        for (int i = 0; i < clips.size(); i++) {
            timeline[i * 2 + 1] = i == 0 ? Math.max(from, clips.get(i).getSection().llStartTime) : clips.get(i).getSection().llStartTime;
            timeline[i * 2 + 2] = clips.get(i).getSection().llEndTime;
        }

        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < timeline.length; i++) {
            buffer.append(String.format("%s=%s;", Integer.valueOf(i), Long.valueOf(timeline[i])));
        }
        Logger.log("Player1Activity", "Add TimelineInfo: " + buffer.toString());

        // The array reaches the player only during timeline playback with a player present. In
        // live mode it is only logged.
        if (!activity.liveMode && activity.player != null) {
            ((LivePlayer) activity.player).appendTimeline(timeline);
        }
    }

    @Override
    public void onLivePlayStarted(String did) {
        activity.controlPanel.setLiveMode(!false, true);
        activity.controlPanel.setLiveMode(true, true);
        activity.startLiveStream(did);

        // Switching to live starts the live timer and ends the timeline timer, logging the
        // timeline seconds when a start time was recorded.
        IPCamApplication.getInstance().startTimer("1_Video_PlayLiveDuration", true);
        IPCamApplication.getInstance().stopTimer("1_Video_PlayTimelineDuration");
        if (activity.timelineStartTime > 0) {
            IPCamApplication.getInstance().logEvent("1_Video_PlayTimelineDuration", null, (int) ((System.currentTimeMillis() - activity.timelineStartTime) / 1000));
        }
    }

    @Override
    public void onBufferingChanged(boolean buffering, long timestamp) {
        Logger.log("Player1Activity", "setPlayerBuffering visible " + buffering + " starttime " + timestamp);
        activity.showTimelinePlaceholder(buffering, timestamp);
    }

    @Override
    public void onEventClipHandled(boolean finished) {
        // Acts only while an event start time is pending and the activity is not blocked.
        // Resetting eventStartTime to -1 after handling keeps later calls from repeating it.
        if (!activity.blocked && activity.eventStartTime > 0) {
            IPCamApplication.getInstance().logEvent("clips_played_from_events_screen");
            String did = activity.getIntent().getStringExtra("com.privarex.ipc.EVENTID");
            // Without an event id, the time display moves to the event time once the panel finds
            // an event there or the clip has finished. Otherwise the event stays pending for a
            // later call.
            if (TextUtils.isEmpty(did)) {
                if (activity.controlPanel.findEventAt(activity.eventStartTime) != null || finished) {
                    activity.controlPanel.updateTimeDisplay(activity.eventStartTime);
                    activity.eventStartTime = -1;
                    return;
                }
                return;
            }

            // With an event id, the matching record is selected. If none is found, eventStartTime
            // stays set so a later call can try again.
            CameraDataStore clip = activity.controlPanel.selectRecord(activity.eventStartTime, did);
            if (clip != null) {
                activity.visible = true;
                activity.controlPanel.selectEvent(clip);
                activity.eventStartTime = -1;
            }
        }
    }

    @Override
    public void onBackRequested() {
        activity.onBackPressed();
    }

    @Override
    public void onPlaybackPaused() {
        // Logs both live and timeline durations, then sets liveMode to true. It then stops the
        // player, or cancels a player task that is still starting.
        IPCamApplication.getInstance().stopTimer("1_Video_PlayLiveDuration");
        if (activity.liveStartTime > 0) {
            IPCamApplication.getInstance().logEvent("1_Video_PlayLiveDuration", null, (int) ((System.currentTimeMillis() - activity.liveStartTime) / 1000));
        }
        IPCamApplication.getInstance().stopTimer("1_Video_PlayTimelineDuration");
        if (activity.timelineStartTime > 0) {
            IPCamApplication.getInstance().logEvent("1_Video_PlayTimelineDuration", null, (int) ((System.currentTimeMillis() - activity.timelineStartTime) / 1000));
        }

        activity.liveMode = true;
        activity.uiHandler.removeMessages(10013);
        activity.firstShowImage.setVisibility(View.GONE);
        if (activity.player != null) {
            activity.stopVideoPlayer();
        } else if (activity.videoPlayerTask != null) {
            activity.videoPlayerTask.cancel();
            activity.videoPlayerTask = null;
        }
    }

    @Override
    public void setRecordState(boolean landscape) {
        // A true flag restarts the player and false pauses it.
        if (landscape) {
            activity.restartVideoPlayer();
        } else {
            activity.pauseVideoPlayer();
        }
    }

    @Override
    public long getPlaybackPosition() {
        // In live mode, relay, SD card and local-storage cameras ask the DVR stream and return -1
        // without one, while other cameras add the player position to lastStopTime. In timeline
        // mode the position is savedPosition plus the player position, so 10000 plus 2500 gives
        // 12500.
        if (activity.liveMode) {
            if (activity.camera.isFullRelay() || activity.camera.isPlayWithSDCard() || activity.camera.isLocalStorage()) {
                return activity.dvrStream != null ? activity.dvrStream.getPosition() : -1;
            } else {
                return (activity.lastStopTime + ((LivePlayer) activity.player).getPosition());
            }
        } else {
            Logger.log("Player1Activity", "section playing positon : " + activity.player.getPosition());
            return activity.savedPosition + activity.player.getPosition();
        }
    }

    @Override
    public void onPlayFailed(String code, String message) {
        activity.showProgressDialog(code, message);
    }

    @Override
    public void refreshLayout() {
        activity.dismissProgressDialog();
    }

    @Override
    public boolean isPlayerReady() {
        return activity.rendering;
    }

    @Override
    public boolean isPaused() {
        // Paused state is read from liveMode, which onPlaybackPaused sets to true.
        return activity.liveMode;
    }

    @Override
    public boolean isRecordingDevice() {
        return activity.camera.isLocalStorage();
    }

    @Override
    public boolean isShowingClip() {
        return activity.visible;
    }

    @Override
    public DeviceInfo getDeviceInfo() {
        return activity.deviceInfo;
    }

    @Override
    public VideoPlayer getPlayer() {
        return activity.player;
    }

    @Override
    public DeviceStreamSession getStreamSession() {
        return activity.dvrStream;
    }

    @Override
    public void restartLiveIfNeeded() {
        // Clears the loading state only when a clip is showing and no player exists.
        if (isShowingClip() && activity.player == null) {
            activity.updateLoadingState(false);
        }
    }

    @Override
    public void toggleVideoInfo() {
        // The background task that fills the info text is created on the first show and reused
        // after that. It is stopped whenever the text is hidden.
        TextView tvVideoInfo = (TextView) activity.findViewById(R.id.player1_tv_video_info);
        if (tvVideoInfo.getVisibility() == View.VISIBLE) {
            tvVideoInfo.setVisibility(View.GONE);
            if (null != activity.backgroundTask) {
                activity.backgroundTask.stop();
            }
        } else {
            tvVideoInfo.setVisibility(View.VISIBLE);
            if (null == activity.backgroundTask) {
                activity.backgroundTask = new BackgroundTask(activity, tvVideoInfo);
            }
            activity.backgroundTask.start();
        }
    }
};

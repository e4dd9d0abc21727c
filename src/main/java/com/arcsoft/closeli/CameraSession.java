package com.arcsoft.closeli;

import com.arcsoft.closeli.data.CameraDataStore;
import com.arcsoft.closeli.stream.DeviceStreamSession;
import com.arcsoft.esd.DeviceInfo;

import java.util.List;

/**
 * What the player controls (MediaPlayerController) ask of the player screen: play a clip, the
 * timeline or live view, report the playing position and the player's state.
 */
interface CameraSession {
    /** Plays one event clip. */
    void onTimelineSelected(CameraDataStore clip);

    /** Plays the timeline from {@code clip} through the listed sections. */
    void onTimelinePlayback(CameraDataStore clip, List<CameraDataStore> clips);

    /** Adds sections from {@code from} on to the timeline being played. */
    void onTimelineAppended(long from, List<CameraDataStore> clips);

    /** Goes back to live view of camera {@code srcId}. */
    void onLivePlayStarted(String srcId);

    /** Shows the timeline at {@code time} while its video loads (buffering) or without video. */
    void onBufferingChanged(boolean buffering, long time);

    /** The timeline loaded: plays the event the screen was opened for, if any. */
    void onEventClipHandled(boolean finished);

    void onBackRequested();

    /** Stops playing (another screen takes over). */
    void onPlaybackPaused();

    /** The play/pause control was used while the player was paused (true: resume) or playing. */
    void setRecordState(boolean paused);

    /** Camera time of what is shown now (ms), -1 when unknown. */
    long getPlaybackPosition();

    /** Shows a waiting dialog. */
    void onPlayFailed(String title, String message);

    /** Hides the waiting dialog. */
    void refreshLayout();

    /** True while video is rendering. */
    boolean isPlayerReady();

    /** True in live view, false while the timeline plays. */
    boolean isPaused();

    /** True for a camera recording to its own storage. */
    boolean isRecordingDevice();

    /** True while the player screen is shown. */
    boolean isShowingClip();

    DeviceInfo getDeviceInfo();

    VideoPlayer getPlayer();

    DeviceStreamSession getStreamSession();

    /** Starts loading again when the screen shows and no player runs. */
    void restartLiveIfNeeded();

    /** Shows or hides the video information line. */
    void toggleVideoInfo();
}

/*
 * Wraps a native camera player for live and timeline playback. openWithTracks closes any current
 * player, builds a new one wired to the LivePlayer$N listeners and starts preparing it
 * asynchronously; play, pause, stop and release act on it afterwards. Closing hands the old native
 * player to a background task and clears the field first, so later calls see no player. The inner
 * Recorder writes the shown stream to a file through that same native player and must stop before
 * it goes. Surface, volume and rendering flags are stored so each newly opened player receives
 * them.
 */
package com.arcsoft.closeli;

import android.graphics.Bitmap;
import android.view.SurfaceHolder;

import com.arcsoft.MediaPlayer.ArcMediaPlayer;
import com.arcsoft.MediaPlayer.CameraPlayer;
import com.arcsoft.closeli.player.CameraActionCallback;
import com.arcsoft.closeli.stream.DeviceStreamSession;
import com.arcsoft.closeli.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The player of a camera's live view and recorded timeline: one native camera player at a time,
 * reporting to its PlayerStateListeners (the meaning of each callback is in the LivePlayer$N
 * listeners). {@link #state} rests at 8 between transitions; 7 means paused.
 */
public class LivePlayer implements VideoPlayer {
    /**
     * Static, so every LivePlayer shares one value: open sets 2 and then 8 around its
     * notification, a failed open sets 0 and then 8, play leaves 4 and pause leaves 7.
     */
    static int state = 8;

    ArcMediaPlayer mediaPlayer;
    boolean opened;
    boolean prepared;
    final List<PlayerStateListener> listeners = new ArrayList<PlayerStateListener>();
    int[] videoSize = new int[2];
    int videoWidth;
    int videoHeight;

    private final String clientId;
    private SurfaceHolder surfaceHolder;
    private DeviceStreamSession session;
    private String url;
    /**
     * The time ranges last opened or appended; null means the live stream.
     */
    private long[] tracks;
    private float volume = 1.0f;
    /**
     * Set through setMuted. When true the player decodes in software and, where fisheye dewarp is
     * supported, is given a mount type.
     */
    private boolean glRendering;
    /**
     * Set through setLooping; it picks which of two mount codes open passes for dewarping.
     */
    private boolean ceilingMount;
    private int[] levels;
    private int playbackState;
    private boolean playing;
    /**
     * One recorder per wrapper; it records through whichever native player is current.
     */
    private final Recorder recorder = new Recorder();

    public LivePlayer(String clientId, PlayerStateListener listener) {
        this.clientId = clientId;
        // A null listener is skipped, so the notification loops need no null checks.
        if (listener != null) {
            listeners.add(listener);
        }
    }

    /** Applies the player's aspect setting to the decoded size (as the recorded-clip player does). */
    static void notifyVideoSizeChanged(LivePlayer player, ArcMediaPlayer mp) {
        // Only the width is derived from the height by the aspect code; videoHeight is not changed
        // here, and other codes leave the width as it was. For a 480-line picture, code 1 gives
        // 480*4/3 = 640 and code 2 gives 7680/9 = 853, because integer division drops the
        // fraction.
        int height = mp.getVideoHeight();
        switch (mp.getAspectRatio()) {
            case 1:
                player.videoWidth = height * 4 / 3;
                break;
            case 2:
                player.videoWidth = height * 16 / 9;
                break;
            case 3:
                player.videoWidth = height * 100 / 221;
                break;
            default:
                break;
        }
        Logger.log("AMMFVideoPlayer", "video size " + player.videoWidth + "x" + player.videoHeight);
    }

    private void notifyProgress() {
        for (PlayerStateListener l : listeners) {
            l.onProgress(this, state);
        }
    }

    @Override
    public void prepare() {
        // Starts the close without waiting for it and resets size, flags and state, so the next
        // open begins from nothing.
        closePlayer(null);
        prepared = false;
        playing = false;
        videoWidth = 0;
        videoHeight = 0;
        state = 8;
    }

    @Override
    public boolean open(String url) {
        return openWithTracks(null, url);
    }

    @Override
    public boolean openWithTracks(long[] tracks, String url) {
        // A null url fails before anything is closed, so the current player keeps playing.
        if (url == null) {
            return false;
        }
        // The previous native player is handed off before the new one is built; only one is kept
        // at a time.
        closePlayer(null);
        this.url = url;
        this.tracks = tracks;
        prepared = false;
        playing = false;
        try {
            CameraPlayer player = new CameraPlayer();
            mediaPlayer = player;
            player.setLogLevel(Logger.getLogLevel());
            player.setOnCompletionListener(new LivePlayer$3(this));
            player.setOnPreparedListener(new LivePlayer$4(this));
            player.setOnErrorListener(new LivePlayer$5(this));
            player.setOnInfoListener(new LivePlayer$6(this));
            player.setOnMessageListener(new LivePlayer$7(this));
            player.setOnVideoSizeChangedListener(new LivePlayer$9(this));
            player.setTimelineList(tracks);
            player.setDataSource(url, clientId);
            // The display is set now only if a valid surface is already known; otherwise
            // setSurface attaches it later.
            if (surfaceHolder != null && surfaceHolder.getSurface() != null && surfaceHolder.getSurface().isValid()) {
                player.setDisplay(surfaceHolder);
            }
            player.setAudioStreamType(3);
            player.setVolume(volume, volume);
            player.setScreenOnWhilePlaying(true);
            // GL rendering forces software decoding, whatever the hardware-decode setting says.
            player.setHardwareMode(!glRendering && AppConfig.settings.isHardwareDecodeEnabled());
            if (glRendering && AppConfig.fisheyeDewarpSupported) {
                player.setFEDewarpMountType(7L, ceilingMount ? 103L : 101L);
            }
            // Preparation finishes asynchronously, and play returns false until prepared is set.
            player.prepareAsync();
            opened = true;
            // Listeners see state 2 only during this notification; it then falls back to the
            // resting 8.
            state = 2;
            notifyProgress();
            state = 8;
            return true;
        } catch (Exception e) {
            Logger.log("AMMFVideoPlayer", "open failed: " + e.getMessage());
            // An exception anywhere in building the player is reported to listeners through
            // onSizeChanged with state 0 and code 1, and open returns false.
            state = 0;
            for (PlayerStateListener l : listeners) {
                l.onSizeChanged(this, state, 1);
            }
            state = 8;
            return false;
        }
    }

    /** Hands the native player to a background close; onEnd (LivePlayer$1/$2) runs when it is gone. */
    private void closePlayer(CloseEndCallback onEnd) {
        // The local copy is what the background task closes; the field itself is cleared below.
        ArcMediaPlayer player = mediaPlayer;
        if (player == null) {
            // With no player, the callback runs at once on the caller's thread.
            if (onEnd != null) {
                onEnd.onCloseEnd();
            }
            return;
        }
        // Recording stops first because Recorder.stop calls stopRecord on mediaPlayer, which would
        // be null after the next step, so the result would come back false.
        if (recorder.isRecording()) {
            recorder.stop();
        }
        // Cleared before the background close starts, so no later call reaches a player that is
        // closing.
        mediaPlayer = null;
        final CloseEndCallback end = onEnd;
        new CameraActionCallback(player, end == null ? null : new Runnable() {
            @Override
            public void run() {
                end.onCloseEnd();
            }
        }).execute();
    }

    @Override
    public boolean play() {
        // Needs a player that has finished preparing; otherwise nothing changes and false is
        // returned.
        if (mediaPlayer == null || !prepared) {
            return false;
        }
        mediaPlayer.start();
        playing = true;
        state = 4;
        notifyProgress();
        return true;
    }

    @Override
    public void pause() {
        if (mediaPlayer != null && prepared) {
            mediaPlayer.pause();
            playing = false;
            state = 7;
            notifyProgress();
        }
    }

    @Override
    public void stop() {
        prepared = false;
        playing = false;
        // Stop and release do the same thing: the flags clear at once, and LivePlayer$1 runs once
        // the native player is closed.
        closePlayer(new LivePlayer$1(this));
    }

    /** Stops the player and the stream session it played. */
    public void stop(DeviceStreamSession session) {
        stop();
        if (session != null) {
            session.stop();
        }
        // The field is cleared only when it holds the session that was stopped, so stopping
        // another session keeps the current one.
        if (this.session == session) {
            this.session = null;
        }
    }

    @Override
    public void release() {
        prepared = false;
        playing = false;
        closePlayer(new LivePlayer$1(this));
    }

    public void setStreamSession(DeviceStreamSession session) {
        this.session = session;
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer != null && playing;
    }

    @Override
    public void setVolume(float volume) {
        this.volume = volume;
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(volume, volume);
        }
    }

    @Override
    public float getVolume() {
        return volume;
    }

    /** Milliseconds played since the stream (or the first time range) started. */
    @Override
    public long getDuration() {
        // Returns the playback position, or 0 with no player; getPosition gives the same value.
        return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public long getPosition() {
        return getDuration();
    }

    @Override
    public void setRect(int x, int y, int width, int height) {
        // Zero or negative sizes are ignored, as is any call made while no player exists.
        if (mediaPlayer != null && width > 0 && height > 0) {
            mediaPlayer.setDisplayRect(x, y, width, height);
        }
    }

    @Override
    public void setSurface(SurfaceHolder surface) {
        // Kept so that a player opened later also gets this surface.
        surfaceHolder = surface;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(surface);
        }
    }

    @Override
    public void setSurfaceWithFormat(SurfaceHolder surface, int format) {
        setSurface(surface);
    }

    /** The surface changed size: show the video there. */
    public void setSurfaceWithFormat(SurfaceHolder surface, int width, int height) {
        setSurface(surface);
        setRect(0, 0, width, height);
    }

    @Override
    public void setLevels(int[] levels) {
        this.levels = levels;
    }

    @Override
    public void setMuted(boolean glRendering) {
        this.glRendering = glRendering;
    }

    @Override
    public void setLooping(boolean ceilingMount) {
        this.ceilingMount = ceilingMount;
    }

    @Override
    public int getWidth() {
        return videoWidth;
    }

    @Override
    public int getHeight() {
        return videoHeight;
    }

    @Override
    public boolean isRecording() {
        return mediaPlayer != null && prepared;
    }

    @Override
    public Bitmap captureFrame() {
        return mediaPlayer != null ? mediaPlayer.captureFrame(4) : null;
    }

    @Override
    public int getProgress() {
        return state;
    }

    /** Always false: the player draws into the surface it is given, not into a full-screen layout. */
    public boolean usesFullLayout() {
        return false;
    }

    /** A player of a stream session can switch between live and recorded ranges in place. */
    public boolean isSeekable() {
        // Needs both a stream session and a prepared player.
        return session != null && prepared;
    }

    /** Plays the ranges {n, s1, e1, ...} of the session's stream; {1, 0, 0} goes back to live. */
    public void seek(long[] range, boolean play) {
        // Reopens from the session's current play url when there is a session, otherwise from the
        // url last opened.
        String source = session != null ? session.getPlayUrl() : url;
        // For example, {1, 0, 0} has range[1] == 0, so tracks are null and the live stream
        // reopens, while {1, s, e} with a nonzero s plays that range. A null or one-element array
        // also means live.
        boolean live = range == null || range.length < 2 || range[1] == 0;
        openWithTracks(live ? null : range, source);
    }

    /** 0 plays normally; the player keeps it for the next stream. */
    public void setPlaybackState(int playbackState) {
        this.playbackState = playbackState;
    }

    /** Adds time ranges to the ones being played. */
    public void appendTimeline(long[] more) {
        if (more == null) {
            return;
        }
        // For example, {1, 10, 20} plus {1, 30, 40} gives the six values {1, 10, 20, 1, 30, 40};
        // the arrays are joined as they stand.
        if (tracks == null) {
            tracks = more;
        } else {
            long[] all = new long[tracks.length + more.length];
            System.arraycopy(tracks, 0, all, 0, tracks.length);
            System.arraycopy(more, 0, all, tracks.length, more.length);
            tracks = all;
        }
        // A running player gets the joined list at once. The next open replaces the field with
        // whatever tracks that call passes.
        if (mediaPlayer != null) {
            mediaPlayer.setTimelineList(tracks);
        }
    }

    public Recorder getRecorder() {
        return recorder;
    }

    /**
     * Records the stream the player shows into a file under the app's folder ("Record"): the native
     * player writes it while this tells a timer each second.
     */
    public class Recorder implements Runnable {
        /**
         * Ticks are posted on the main thread's looper, so onRecordTime runs there.
         */
        private final android.os.Handler handler = new android.os.Handler(android.os.Looper.getMainLooper());
        private com.arcsoft.closeli.player.RecordCallback callback;
        private RecordTimerListener timer;
        private java.io.File file;
        private long started;

        public boolean isRecording() {
            // A recording is in progress exactly while file is set: start sets it only after
            // startRecord succeeds, and stop clears it.
            return file != null;
        }

        public void start(RecordTimerListener timer, com.arcsoft.closeli.player.RecordCallback callback) {
            // A second start while recording returns without calling the new callback; the first
            // recording keeps its timer and callback.
            if (file != null) {
                return;
            }
            this.timer = timer;
            this.callback = callback;
            java.io.File dir = new java.io.File(android.os.Environment.getExternalStorageDirectory(),
                    DeviceUtils.getAppFolderName(IPCamApplication.getInstance().getAppContext()) + "/Record");
            // The name is the current local time to the second, written with US digits, so the
            // files sort by start time.
            java.io.File to = new java.io.File(dir, new java.text.SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", java.util.Locale.US)
                    .format(new java.util.Date()) + ".mp4");
            // This fails when there is no player, when the folder is missing and cannot be made,
            // or when the native player refuses to record. mkdirs is tried only if the folder is
            // absent. Each failure reports false with no path.
            if (mediaPlayer == null || !dir.exists() && !dir.mkdirs() || !mediaPlayer.startRecord(to.getPath())) {
                if (callback != null) {
                    callback.onRecordResult(false, null);
                }
                return;
            }
            file = to;
            started = System.currentTimeMillis();
            // The first tick runs at once with about 0 ms, then one follows every 1000 ms.
            run();
        }

        /** One timer tick. */
        @Override
        public void run() {
            // Rescheduling stops once file is cleared or when there is no timer.
            if (file != null && timer != null) {
                timer.onRecordTime(System.currentTimeMillis() - started);
                handler.postDelayed(this, 1000);
            }
        }

        public void stop() {
            if (file == null) {
                return;
            }
            // Pending ticks are removed and file is cleared before stopping, so no tick reports
            // after the recording ends.
            handler.removeCallbacks(this);
            java.io.File done = file;
            file = null;
            // Without a player the result is false; the path is reported only when stopRecord
            // succeeds.
            boolean ok = mediaPlayer != null && mediaPlayer.stopRecord();
            if (callback != null) {
                callback.onRecordResult(ok, ok ? done.getAbsolutePath() : null);
            }
        }
    }
}

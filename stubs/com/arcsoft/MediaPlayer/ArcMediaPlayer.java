// STAND-IN for the maker's native media player (mv3 libraries): it plays no real stream. It resolves
// the data source against the stand-in cloud (standin.CloudState), reports the listener events a real
// player reports (video size, prepared, rendering start, buffering, completion, error) on the main
// looper, hands out a plain frame, and records what it plays into a file (standin.PictureServer.clipBytes).
package com.arcsoft.MediaPlayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceHolder;

import java.io.IOException;

import standin.CloudState;

/**
 * Plays a stand-in stream. Sources it understands:
 * {@code p2p://<srcId>/live...} and {@code relay://<srcId>/live...} (a camera's live view: needs the
 * camera online and turned on), any URL with {@code device_id=<srcId>} (recorded sections of that
 * camera, limited to the ranges given by {@link #setTimelineList}), and a local file or an http(s) URL
 * holding a video that {@link standin.PictureServer#clipBytes} made (it plays for the video's length).
 */
public class ArcMediaPlayer {

    /** Reported with onError when the source cannot be played. */
    public static final int MEDIA_ERROR_UNKNOWN = 1;
    public static final int MEDIA_ERROR_SERVER_DIED = 100;

    public interface OnCompletionListener {
        void onCompletion(ArcMediaPlayer mp);
    }

    public interface OnPreparedListener {
        void onPrepared(ArcMediaPlayer mp);
    }

    public interface OnErrorListener {
        boolean onError(ArcMediaPlayer mp, int what, int extra);
    }

    public interface OnInfoListener {
        boolean onInfo(ArcMediaPlayer mp, int what, int extra);
    }

    /** The SDK's own spelling. */
    public interface onMessageListener {
        boolean onMessage(ArcMediaPlayer mp, int info, int level);
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(ArcMediaPlayer mp, int percent);
    }

    public interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(ArcMediaPlayer mp, int width, int height);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnCompletionListener completionListener;
    private OnPreparedListener preparedListener;
    private OnErrorListener errorListener;
    private OnInfoListener infoListener;
    private onMessageListener messageListener;
    private OnBufferingUpdateListener bufferingListener;
    private OnVideoSizeChangedListener sizeListener;

    private String source;
    private long[] timeline;
    private SurfaceHolder display;
    private float volume = 1f;
    private boolean prepared;
    private boolean playing;
    private boolean released;
    private boolean live;
    private int width;
    private int height;
    /** Length of the playable media in ms (0 for a live stream). */
    private int duration;
    /** Position in ms at the last start/pause/seek, and the uptime when playing started. */
    private int basePosition;
    private long playStart;
    private int displayMode;
    private final java.util.Map<Integer, Integer> config = new java.util.HashMap<>();
    /** The file being recorded into, and the uptime when recording started. */
    private String recordPath;
    private long recordStart;

    private final Runnable recording = new Runnable() {
        @Override
        public void run() {
            if (writeRecord()) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            if (!released && playing) {
                basePosition = duration;
                playing = false;
                if (completionListener != null) {
                    completionListener.onCompletion(ArcMediaPlayer.this);
                }
            }
        }
    };

    public void setLogLevel(int level) {
    }

    public void setConfigFile(Context context, String path) {
    }

    public void setBenchmark(int benchmark) {
    }

    public void reset() {
        handler.removeCallbacksAndMessages(null);
        prepared = false;
        playing = false;
        source = null;
        basePosition = 0;
    }

    public void setDisplayRate(int fps) {
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener l) {
        bufferingListener = l;
    }

    public void setOnCompletionListener(OnCompletionListener l) {
        completionListener = l;
    }

    public void setOnErrorListener(OnErrorListener l) {
        errorListener = l;
    }

    public void setOnInfoListener(OnInfoListener l) {
        infoListener = l;
    }

    public void setOnMessageListener(onMessageListener l) {
        messageListener = l;
    }

    public void setOnPreparedListener(OnPreparedListener l) {
        preparedListener = l;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) {
        sizeListener = l;
    }

    /** {s1, e1, s2, e2...} or the player's own {n, s1, e1...}: the ranges of recorded video to play. */
    public void setTimelineList(long[] list) {
        timeline = list;
    }

    public void setDataSource(String url, String extra) throws IOException, IllegalArgumentException {
        if (url == null || url.length() == 0) {
            throw new IllegalArgumentException("empty data source");
        }
        source = url;
    }

    public void setDisplay(SurfaceHolder holder) {
        display = holder;
        drawFrame();
    }

    public void setAudioStreamType(int type) {
    }

    public void setVolume(float left, float right) {
        volume = left;
    }

    public void setScreenOnWhilePlaying(boolean on) {
    }

    public void setHardwareMode(boolean hardware) {
    }

    public void setFEDewarpMountType(long type, long mount) {
    }

    public void enableStatisticInfo(boolean enable) {
    }

    public void setHttpsCertFile(String path) {
    }

    public void setConfig(int key, int value) {
        config.put(key, value);
    }

    public void getConfig(int key, int[] value) {
        Integer v = config.get(key);
        if (value != null && value.length > 0) {
            value[0] = v != null ? v : 0;
        }
    }

    public void setASMEOptions(int a, int b, int c, int d) {
    }

    /** Resolves the source against the stand-in cloud; the outcome arrives on the main looper. */
    public void prepareAsync() {
        final String src = source;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (released) {
                    return;
                }
                int error = resolve(src);
                if (error != 0) {
                    if (errorListener != null) {
                        errorListener.onError(ArcMediaPlayer.this, error, 0);
                    }
                    return;
                }
                width = 1280;
                height = 720;
                if (sizeListener != null) {
                    sizeListener.onVideoSizeChanged(ArcMediaPlayer.this, width, height);
                }
                prepared = true;
                if (bufferingListener != null) {
                    bufferingListener.onBufferingUpdate(ArcMediaPlayer.this, 100);
                }
                if (preparedListener != null) {
                    preparedListener.onPrepared(ArcMediaPlayer.this);
                }
            }
        });
    }

    /** 0 when the source can be played, else the error code to report. */
    private int resolve(String url) {
        if (url == null) {
            return MEDIA_ERROR_UNKNOWN;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme() != null ? uri.getScheme() : "";
        if (scheme.equals("p2p") || scheme.equals("relay")) {
            live = true;
            duration = 0;
            CloudState.Camera camera = CloudState.get().camera(uri.getHost());
            if (camera == null || !camera.online) {
                return MEDIA_ERROR_SERVER_DIED;
            }
            if (camera.status != 1) {
                return MEDIA_ERROR_UNKNOWN;
            }
            if (scheme.equals("p2p") && uri.getQueryParameter("channel") != null) {
                com.arcsoft.p2p.P2PWrapper.streamStarted(Long.parseLong(uri.getQueryParameter("channel")));
            }
            return 0;
        }
        live = false;
        String deviceId = uri.isOpaque() ? null : uri.getQueryParameter("device_id");
        if (deviceId != null) {
            CloudState.Camera camera = CloudState.get().camera(deviceId);
            if (camera == null) {
                return MEDIA_ERROR_SERVER_DIED;
            }
            duration = (int) Math.min(Integer.MAX_VALUE, recordedLength(camera));
            return duration > 0 ? 0 : MEDIA_ERROR_UNKNOWN;
        }
        try (java.io.InputStream in = scheme.startsWith("http") ? new java.net.URL(url).openStream()
                : new java.io.FileInputStream(uri.getPath() != null ? uri.getPath() : url)) {
            duration = (int) standin.PictureServer.clipLength(in.readAllBytes());
        } catch (IOException e) {
            return MEDIA_ERROR_UNKNOWN;
        }
        return duration > 0 ? 0 : MEDIA_ERROR_UNKNOWN;
    }

    /** Recorded time of the camera inside the requested ranges (all of it without ranges), in ms. */
    private long recordedLength(CloudState.Camera camera) {
        long[] ranges = timeline;
        int first = 0;
        if (ranges != null && ranges.length % 2 == 1) {
            first = 1; // {n, s1, e1, ...}
        }
        long total = 0;
        synchronized (CloudState.get()) {
            for (CloudState.Section s : camera.sections) {
                if (ranges == null || ranges.length <= first) {
                    total += s.end - s.start;
                    continue;
                }
                for (int i = first; i + 1 < ranges.length; i += 2) {
                    long from = Math.max(s.start, ranges[i]);
                    long to = ranges[i + 1] > 0 ? Math.min(s.end, ranges[i + 1]) : s.end;
                    if (to > from) {
                        total += to - from;
                    }
                }
            }
        }
        return total;
    }

    public void start() {
        if (!prepared || playing || released) {
            return;
        }
        playing = true;
        playStart = SystemClock.uptimeMillis();
        drawFrame();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (playing && infoListener != null) {
                    // 900: the first frame is on screen
                    infoListener.onInfo(ArcMediaPlayer.this, 900, 0);
                }
            }
        });
        if (!live) {
            handler.removeCallbacks(completion);
            handler.postDelayed(completion, Math.max(0, duration - basePosition));
        }
    }

    public void pause() {
        if (playing) {
            basePosition = getCurrentPosition();
            playing = false;
            handler.removeCallbacks(completion);
        }
    }

    public void stop() {
        pause();
        prepared = false;
    }

    /** Stops the player for good: no callback arrives afterwards. */
    public void release() {
        released = true;
        playing = false;
        prepared = false;
        handler.removeCallbacksAndMessages(null);
    }

    public void seekTo(int msec) {
        boolean wasPlaying = playing;
        pause();
        basePosition = live ? 0 : Math.max(0, Math.min(msec, duration));
        if (wasPlaying) {
            start();
        }
    }

    public int getCurrentPosition() {
        if (!playing) {
            return basePosition;
        }
        long pos = basePosition + SystemClock.uptimeMillis() - playStart;
        return (int) (live ? pos : Math.min(pos, duration));
    }

    public int getDuration() {
        return duration;
    }

    public void setMode(int type, int mode) {
        displayMode = mode;
    }

    /** 2 = 16:9, the shape of the frames this player hands out. */
    public int getAspectRatio() {
        return 2;
    }

    public int getVideoWidth() {
        return width;
    }

    public int getVideoHeight() {
        return height;
    }

    public void setDisplayRect(int left, int top, int w, int h) {
    }

    /** The current frame: a plain frame of the video size (null before the size is known). */
    public Bitmap captureFrame(int format) {
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        frame.eraseColor(frameColor());
        return frame;
    }

    private int frameColor() {
        return live ? Color.rgb(0x3a, 0x5a, 0x78) : Color.rgb(0x4a, 0x4a, 0x6a);
    }

    private void drawFrame() {
        if (display == null || !playing || display.getSurface() == null || !display.getSurface().isValid()) {
            return;
        }
        try {
            Canvas canvas = display.lockCanvas();
            if (canvas != null) {
                // the frame, scaled to the surface
                Bitmap frame = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
                frame.eraseColor(frameColor());
                canvas.drawBitmap(frame, 0, 0, null);
                display.unlockCanvasAndPost(canvas);
            }
        } catch (RuntimeException e) {
            // a surface that went away meanwhile
        }
    }

    /** Starts recording the stream being played into the file, which grows each second until stopRecord. */
    public boolean startRecord(String path) {
        if (!prepared || released || recordPath != null) {
            return false;
        }
        recordPath = path;
        recordStart = SystemClock.uptimeMillis();
        handler.removeCallbacks(recording);
        if (writeRecord()) {
            handler.postDelayed(recording, 1000);
            return true;
        }
        recordPath = null;
        return false;
    }

    /** Ends the recording with what was played up to now; false when nothing was recorded or the file failed. */
    public boolean stopRecord() {
        handler.removeCallbacks(recording);
        boolean ok = recordPath != null && writeRecord();
        recordPath = null;
        return ok;
    }

    /** Writes the stream recorded so far: an MP4 body with the stream's data for each recorded second. */
    private boolean writeRecord() {
        if (recordPath == null) {
            return false;
        }
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(recordPath)) {
            out.write(standin.PictureServer.clipBytes(source != null ? source : "", SystemClock.uptimeMillis() - recordStart));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Sends a player message (codes of the SDK) to the message listener. */
    protected void sendMessage(final int info, final int level) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!released && messageListener != null) {
                    messageListener.onMessage(ArcMediaPlayer.this, info, level);
                }
            }
        });
    }
}

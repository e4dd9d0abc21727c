package com.arcsoft.closeli;

import android.app.Activity;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.stream.DeviceStreamSession;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.privarex.ipc.R;

/**
 * The live player of a shared or public camera (PublicCameraPlayerActivity): opens the camera's
 * live stream into the screen's surface, keeps the stream session (also used to talk), and tells
 * the screen about start, buffering and errors.
 */
public class PublicPlayerController implements PlayerStateListener, SurfaceHolder.Callback {

    /** What the screen hears from the player. */
    public interface Callback {
        /** errorCode 1: the stream could not be opened or broke; 2: the stream ended. */
        void onPlayerError(String playerType, int errorCode);

        void onStartPlayer(String playerType);

        /** actionMode "init" (buffering starts), "update" (percent in bufferCount), "done". */
        void onBufferReport(String actionMode, int bufferCount);

        String onGetImgFilePath();
    }

    private static final String TYPE = "live";
    private final Activity activity;
    private final Callback callback;
    private final CameraInfo camera;
    VideoPlayer videoPlayer;
    DeviceStreamSession talkSession;
    boolean lastFullscreen;
    private SurfaceView surfaceView;
    private boolean muted;

    public PublicPlayerController(Activity activity, Callback callback, CameraInfo camera) {
        this.activity = activity;
        this.callback = callback;
        this.camera = camera;
    }

    /** Opens the live stream into the surface of the given player view. */
    public void bindPlayView(View parent) {
        SurfaceView view = (SurfaceView) parent.findViewById(R.id.public_player_videoview);
        if (view != surfaceView) {
            if (surfaceView != null) {
                surfaceView.getHolder().removeCallback(this);
            }
            surfaceView = view;
            surfaceView.getHolder().addCallback(this);
        }
        if (videoPlayer == null) {
            videoPlayer = new LivePlayer(DeviceUtils.getClientId(activity.getApplicationContext()), this);
        }
        if (talkSession != null) {
            talkSession.stop();
        }
        talkSession = new DeviceStreamSession(activity, camera, !camera.isFullRelay(), false);
        ((LivePlayer) videoPlayer).setStreamSession(talkSession);
        String url = talkSession.getPlayUrl();
        if (TextUtils.isEmpty(url)) {
            callback.onPlayerError(TYPE, 1);
            return;
        }
        videoPlayer.setVolume(muted ? 0.0f : 1.0f);
        if (surfaceView.getHolder().getSurface().isValid()) {
            videoPlayer.setSurface(surfaceView.getHolder());
        }
        callback.onBufferReport("init", 0);
        if (!videoPlayer.open(url)) {
            callback.onPlayerError(TYPE, 1);
        }
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
        if (videoPlayer != null) {
            videoPlayer.setVolume(muted ? 0.0f : 1.0f);
        }
    }

    public boolean isMuted() {
        return muted;
    }

    public void setFullscreen(boolean fullscreen) {
        lastFullscreen = fullscreen;
        updateLayout();
    }

    /** Fits the surface into its container at the video's aspect ratio. */
    public void updateLayout() {
        if (surfaceView == null || !(surfaceView.getParent() instanceof View)) {
            return;
        }
        View container = (View) surfaceView.getParent();
        int width = container.getWidth();
        int height = container.getHeight();
        int videoWidth = videoPlayer != null && videoPlayer.getWidth() > 0 ? videoPlayer.getWidth()
                : PublicCameraPlayerActivity.videoSize[0];
        int videoHeight = videoPlayer != null && videoPlayer.getHeight() > 0 ? videoPlayer.getHeight()
                : PublicCameraPlayerActivity.videoSize[1];
        if (width <= 0 || height <= 0 || videoWidth <= 0 || videoHeight <= 0) {
            return;
        }
        ViewGroup.LayoutParams lp = surfaceView.getLayoutParams();
        if (width * videoHeight > height * videoWidth) {
            lp.height = height;
            lp.width = height * videoWidth / videoHeight;
        } else {
            lp.width = width;
            lp.height = width * videoHeight / videoWidth;
        }
        surfaceView.setLayoutParams(lp);
    }

    /** The voice level of a running talk in tenths (0..10). */
    public int getAudioDecile() {
        return talkSession != null ? talkSession.getLevel() / 10 : 0;
    }

    /** The camera time (ms) of the picture on screen; 0 when nothing plays. */
    public long getCurrentTime() {
        return isPlaying() && talkSession != null ? Math.max(0, talkSession.getPosition()) : 0;
    }

    public boolean isPlaying() {
        return videoPlayer != null && videoPlayer.isPlaying();
    }

    /** Closes the native player so the next bindPlayView opens the stream afresh. */
    public void reset() {
        if (videoPlayer != null) {
            videoPlayer.prepare();
        }
    }

    public void stop() {
        if (videoPlayer != null) {
            ((LivePlayer) videoPlayer).stop(talkSession);
        } else if (talkSession != null) {
            talkSession.stop();
        }
        talkSession = null;
    }

    public void release() {
        if (videoPlayer != null) {
            videoPlayer.release();
        }
    }

    // ---- PlayerStateListener (LivePlayer's events) ----

    @Override
    public void onStateChanged(int state) {
    }

    @Override
    public void onStarted(PlaybackControl player) {
        updateLayout();
    }

    @Override
    public void onProgress(PlaybackControl player, int progress) {
    }

    /** LivePlayer reports errors here with state 0 and the error code. */
    @Override
    public void onSizeChanged(PlaybackControl player, int state, int code) {
        if (player == videoPlayer && state == 0) {
            callback.onPlayerError(TYPE, 1);
        }
    }

    /** Buffering start (true) and end (false). */
    @Override
    public void onMuteChanged(PlaybackControl player, boolean buffering) {
        callback.onBufferReport(buffering ? "init" : "done", 0);
    }

    /** LivePlayer reports the prepared stream here: start playing. */
    @Override
    public void onStopped(PlaybackControl player) {
        if (player == videoPlayer && player.play()) {
            callback.onStartPlayer(TYPE);
        }
    }

    @Override
    public void onPauseChanged(PlaybackControl player, boolean paused) {
    }

    @Override
    public void onCompleted(PlaybackControl player) {
        callback.onPlayerError(TYPE, 2);
    }

    // ---- SurfaceHolder.Callback ----

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (videoPlayer != null) {
            videoPlayer.setSurface(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        updateLayout();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}

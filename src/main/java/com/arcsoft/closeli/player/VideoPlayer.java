/*
 * Wraps a CameraPlayer behind the app's VideoPlayer interface. A static block loads the native
 * libraries when the class is initialised. open() or openWithTracks() then builds a fresh
 * CameraPlayer, configures it from AppConfig, SecurityConfig and the stored flags, registers the
 * nested listener objects, and starts prepareAsync(). Those listeners hold the owning VideoPlayer,
 * and four of them drop events from a player that is no longer current. They update the shared
 * fields (prepared, state, size, duration, bufferPercent) and forward to the PlayerStateListener
 * list. release() and stop() hand the old player to CameraActionCallback, null the field, and push
 * state codes through onProgress before settling at 8.
 */
package com.arcsoft.closeli.player;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import com.arcsoft.MediaPlayer.ArcMediaPlayer;
import com.arcsoft.MediaPlayer.CameraPlayer;
import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.ConfigPaths;
import com.arcsoft.closeli.IPCamApplication;
import com.arcsoft.closeli.Logger;
import com.arcsoft.closeli.PlayerStateListener;
import com.arcsoft.closeli.SecurityConfig;
import com.arcsoft.closeli.mux.MuxHandle;
import com.arcsoft.closeli.stats.FlowStats;
import com.arcsoft.closeli.utils.DeviceUtils;

import java.io.IOException;
import java.util.ArrayList;

public class VideoPlayer implements com.arcsoft.closeli.VideoPlayer {
    public static int MODE_NORMAL = 0;
    /**
     * setMode() passes MODE_DISPLAY as the first argument to CameraPlayer.setMode, alongside the
     * caller's mode.
     */
    public static int MODE_DISPLAY = 2;
    public static int MODE_SCALE = 3;
    
    /**
     * The live player; it is null before the first open and after release() or stop(). Listeners
     * compare event sources with it to drop events from a replaced player.
     */
    CameraPlayer player;
    /**
     * The width and height are set from onVideoSizeChanged, then adjusted by updateVideoSize;
     * prepare() and openWithTracks() zero them.
     */
    int videoWidth;
    int videoHeight;
    private SurfaceHolder surfaceHolder;
    /**
     * Filled from the player once it is prepared, and read only through getDuration2(), not
     * getDuration().
     */
    int duration;
    private String dataSource;
    private int pausePosition;
    private String muxSource;
    private MuxHandle muxClient;
    /**
     * Set by onPrepared and cleared by release(), stop() and open(). isRecording() returns it, and
     * getCurrentPosition(), seekTo() and onCompletion act only while it is true.
     */
    boolean prepared = false;
    int bufferPercent = 0;
    /**
     * The code reported to listeners and by getProgress(). It is 8 initially and after release(),
     * stop() or a failed open; 2 while preparing; 3 once prepared or completed; 4 after play(); 7
     * after pause(). It is briefly 6, 1 or 0 during release(), stop() or an error.
     */
    int state = 8;
    ArrayList<PlayerStateListener> listeners = new ArrayList<PlayerStateListener>();
    private int[] seekBuffer = new int[2];
    /**
     * Set by setMuted(). When true, hardware mode is off on the next open, and openWithTracks()
     * also sets the dewarp mount type if AppConfig.fisheyeDewarpSupported.
     */
    private boolean fisheyeEnabled = false;
    /**
     * Set by setLooping(); openWithTracks() uses it to choose mount type 103 over 101.
     */
    private boolean mountCeiling = false;
    private boolean preferHardware = false;
    /**
     * Only openWithTracks() passes this to enableStatisticInfo.
     */
    public boolean statisticsEnabled = false;
    /**
     * Copied from AppConfig when the object is built, so later changes to
     * AppConfig.playerDebugConfig do not reach this player.
     */
    private boolean debugConfig = AppConfig.playerDebugConfig;
    /**
     * Kept so the level survives player replacement, since each open re-applies it.
     */
    private float volume = 1;

    static {
        // On SDK 14 or later the mv3_jni_4.0 variant loads instead of mv3_jni. An Exception from
        // any load is logged and skips the remaining loads, without failing class initialisation.
        try {
            Logger.log("AMMFVideoPlayer", "Load libraries start");
            DeviceUtils.loadLibrary("mv3_platform");
            DeviceUtils.loadLibrary("mv3_common");
            DeviceUtils.loadLibrary("crypto.so");
            DeviceUtils.loadLibrary("gnustl_shared");
            DeviceUtils.loadLibrary("protobuf");
            DeviceUtils.loadLibrary("ssl.so");
            
            DeviceUtils.loadLibrary("audiobuffer");
            DeviceUtils.loadLibrary("tcpbuffer");
            DeviceUtils.loadLibrary("mv3_sourceparser"); 
            DeviceUtils.loadLibrary("mv3_mpplat");

            
            DeviceUtils.loadLibrary("mv3_playerbase");
            DeviceUtils.loadLibrary("mv3_playerutils");
            
            if (DeviceUtils.getSdkVersion() >= 14) {
                DeviceUtils.loadLibrary("mv3_jni_4.0");
            } else {
                DeviceUtils.loadLibrary("mv3_jni");
            }
            
        } catch (Exception e) {
            Logger.log("RecordedVideoPlayer", "Load library exception: " + e.getMessage());
        }
    }
    
    public VideoPlayer(PlayerStateListener l)
    {
        // This is the only listener the class adds, and every callback fans out over this list.
        this.listeners.add(l);
    }

    /**
     * Releases the current player through release() and clears the size and duration, leaving state
     * at 8.
     */
    @Override
    public void prepare() {
        this.release();
        this.state = 8;
        this.videoHeight = 0;
        this.videoWidth = 0;
        this.duration = 0;
    }

    /**
     * Builds a new player for url with the given timeline list and starts async preparation.
     * Unlike open(), it does not run prepare() and does not store url as dataSource, so
     * setSurfaceWithFormat() re-opens the last open() url, not this one.
     */
    @Override
    public boolean openWithTracks(long[] startTracks, String url) 
    {
        boolean ok = true;
        // When muxSource is non-empty, the handle from a lazily made MuxHandle is appended; for
        // example, "u" becomes "u;muxhandle=" followed by that handle.
        if(!TextUtils.isEmpty(muxSource)) {
            ensureMuxClient();
            url += ";muxhandle=" + muxClient.getHandle(muxSource);
        }
        Logger.log("AMMFVideoPlayer", "setDataSourceAsync start: " + url);
        // State 2 is set before the player exists, but listeners hear it only after prepareAsync()
        // returns.
        this.state = 2;
        this.prepared = false;
        this.videoHeight = 0;
        this.videoWidth = 0;
        seekBuffer[0] = seekBuffer[1] = 0;

        try 
        {
            player = new CameraPlayer();
            player.setLogLevel(Logger.getLogLevel());
            player.setConfigFile(IPCamApplication.getAppContext(), ConfigPaths.getPlayerConfigPath());
            player.setBenchmark(2);
            player.reset();
            player.setDisplayRate(15);
            
            player.setOnBufferingUpdateListener(bufferingListener);
            player.setOnCompletionListener(completionListener);
            player.setOnErrorListener(errorListener);
            player.setOnInfoListener(infoListener);
            player.setOnMessageListener(messageListener);
            player.setOnPreparedListener(preparedListener);
            player.setOnVideoSizeChangedListener(videoSizeListener);
            
            player.setTimelineList(startTracks);
            player.setDataSource(url, FlowStats.buildFlowInfo(IPCamApplication.getAppContext()));
            
            if(this.surfaceHolder != null && this.surfaceHolder.getSurface().isValid())
            {
                player.setDisplay(this.surfaceHolder);
            }
            
            player.setAudioStreamType(3);
            player.setVolume(volume, volume);
            player.setScreenOnWhilePlaying(true);
            // Fisheye forces hardware mode off; otherwise it is on when the settings enable it or
            // preferHardware is set.
            player.setHardwareMode(fisheyeEnabled ? false : (AppConfig.settings.isHardwareDecodeEnabled() || preferHardware));
            if (fisheyeEnabled && AppConfig.fisheyeDewarpSupported)
            {
                player.setFEDewarpMountType(7L, mountCeiling ? 103L : 101L);
            }
            player.enableStatisticInfo(statisticsEnabled);
            if (SecurityConfig.isHttpsEnabled()) {
                player.setHttpsCertFile(ConfigPaths.getHttpsCertPath());
            }
            if (AppConfig.renderConfigEnabled)
            {
                player.setConfig(150994978, 1);
            }
            if (debugConfig)
            {
                player.setConfig(150994982, 1);
            }
            
            // Connection type 2 passes 200 and 2000 as the second and third ASME values instead of
            // 0 and 1000, the same choice open() makes.
            if(AppConfig.settings.getConnectionType() == 2)
            {
                player.setASMEOptions(0, 200, 2000, 30);
            }
            else
            {
                player.setASMEOptions(0, 0, 1000, 30);
            }
            
            player.prepareAsync();
            for (PlayerStateListener l : listeners)
            {
                l.onProgress(this, this.state);
            }
            Logger.log("AMMFVideoPlayer", "setDataSourceAsync end");
            ok = true;
        }
        catch (Exception e) 
        {
            Logger.log("AMMFVideoPlayer", "setDataSourceAsync occur unexpected exception: " + e.getMessage());
            e.printStackTrace();
            ok = false;
            // Listeners get state 0 with code 1 through onSizeChanged, then state returns to 8; a
            // player created before the failure stays in the field.
            this.state = 0;
            for (PlayerStateListener l : listeners)
            {
                l.onSizeChanged(this, this.state, 1);
            }
            this.state = 8;
        }
        
        return ok;
    }

    private void ensureMuxClient() 
    {
        // Created and initialised only on first use; later calls reuse the same MuxHandle.
        if(null == muxClient) {
          muxClient = new MuxHandle();
          muxClient.init();
      }
    }
    
    /**
     * Returns false without notifying anyone when url is null, leaving state 8 from prepare().
     * Compared with openWithTracks(), it skips the display rate, timeline, dewarp mount,
     * statistics and debug settings, but also enables the render config for fisheye models with
     * dewarp support.
     */
    @Override
    public boolean open(String url) 
    {
        try 
        {
            this.prepared = false;
            // prepare() runs release(), which hands the previous player off and nulls the field
            // before a new one is made.
            prepare();
            
            if(null != url)
            {
                player = new CameraPlayer();
                player.setLogLevel(Logger.getLogLevel());
                player.setConfigFile(IPCamApplication.getAppContext(), ConfigPaths.getPlayerConfigPath());
                player.setBenchmark(2);
                player.reset();
                
                player.setOnCompletionListener(completionListener);
                player.setOnErrorListener(errorListener);
                player.setOnVideoSizeChangedListener(videoSizeListener);
                player.setOnBufferingUpdateListener(bufferingListener);
                player.setOnInfoListener(infoListener);
                player.setOnMessageListener(messageListener);
                
                if(AppConfig.settings.getConnectionType() == 2)
                {
                    player.setASMEOptions(0, 200, 2000, 30);
                }
                else
                {
                    player.setASMEOptions(0, 0, 1000, 30);
                }
                Logger.log("RecordedVideoPlayer", "setDataSource " + url);
                player.setDataSource(url, FlowStats.buildFlowInfo(IPCamApplication.getAppContext()));
    
                if(this.surfaceHolder != null && this.surfaceHolder.getSurface().isValid())
                {
                    player.setDisplay(this.surfaceHolder);
                }
                
                player.setAudioStreamType(3);  
                // setVolume() both keeps and applies the stored level on the new player.
                setVolume(volume);
                player.setScreenOnWhilePlaying(true);
                player.setOnPreparedListener(preparedListener);
                player.setHardwareMode(fisheyeEnabled ? false : ((AppConfig.settings.isHardwareDecodeEnabled()) || preferHardware));
                if (SecurityConfig.isHttpsEnabled()) {
                  player.setHttpsCertFile(ConfigPaths.getHttpsCertPath());
                }
                if(AppConfig.renderConfigEnabled || (AppConfig.isFisheyeProModel || AppConfig.isFisheyeModel) && AppConfig.fisheyeDewarpSupported)
                {
                    player.setConfig(150994978, 1);
                }
                
                Logger.log("RecordedVideoPlayer", "prepareAsync() ");
                player.prepareAsync();
                // State 2 is set only after prepareAsync() returns. dataSource is saved last, so a
                // failed open keeps the previous url for setSurfaceWithFormat().
                this.state = 2;
                for (PlayerStateListener l : listeners)
                {
                  l.onProgress(this, this.state);
                }
                this.dataSource = url;
                return true;
            }
        }
        catch (IOException ioe)
        {
            // Only IOException and IllegalArgumentException are caught; any other exception
            // propagates to the caller with state still 8 from prepare().
            ioe.printStackTrace();
            this.prepared = false;
            this.state = 0;
            for (PlayerStateListener l : listeners)
            {
                l.onSizeChanged(this, this.state, 1);
            }
            this.state = 8;
        } 
        catch (IllegalArgumentException e) 
        {
            e.printStackTrace();
            this.state = 0;
            for (PlayerStateListener l : listeners)
            {
                l.onSizeChanged(this, this.state, 1);
            }
            this.state = 8;
            this.prepared = false;
        }
        
        return false;
    }

    @Override
    public void release() 
    {
        // Listeners receive state 6 even when there is no player, then state settles at 8. Nulling
        // the field makes late events from the old player fail the listeners' identity checks.
        Logger.log("RecordedVideoPlayer", "close");
        this.prepared = false;
        this.state = 6;
        if (player != null)
        {
          new CameraActionCallback(player).execute(new Void[0]);
          player = null;
        }
        for (PlayerStateListener l : listeners)
        {
            l.onProgress(this, this.state);
        }
        this.state = 8;
    }

    @Override
    public boolean isRecording()
    {
        // Returns the prepared flag, not whether anything is being written.
        return prepared;
    }
    
    /**
     * One instance of each listener per VideoPlayer is shared by every player it builds.
     */
    com.arcsoft.MediaPlayer.ArcMediaPlayer.OnCompletionListener completionListener = new CompletionListener(this);
    
    static class CompletionListener implements ArcMediaPlayer.OnCompletionListener
    {
        final VideoPlayer owner;

        CompletionListener(VideoPlayer obj)
        {
            owner = obj;
        }

        @Override
        public void onCompletion(ArcMediaPlayer mp)
        {
            if (mp != owner.player)
            {
                return;
            }
            Logger.log("RecordedVideoPlayer", "OnCompletionListener ");
            // Completion before preparation is ignored; otherwise the player rewinds to 0 before
            // onCompleted fires.
            if (owner.prepared)
            {
                owner.state = 3;
                owner.player.seekTo(0);
                for (PlayerStateListener l : owner.listeners)
                {
                    l.onCompleted(owner);
                }
            }
        }
    }

    com.arcsoft.MediaPlayer.ArcMediaPlayer.OnPreparedListener preparedListener = new PreparedListener(this);
    
    static class PreparedListener implements ArcMediaPlayer.OnPreparedListener
    {
        final VideoPlayer owner;
        PreparedListener(VideoPlayer obj)
        {
            owner = obj;
        }
        @Override
        public void onPrepared(ArcMediaPlayer mp)
        {
            if (mp != owner.player)
            {
                return;
            }
            Logger.log("RecordedVideoPlayer", "OnPreparedListener ");
            // prepared and state 3 are set before listeners run. duration is read after them, so
            // getDuration2() inside onStopped still returns the earlier value (0 after open()).
            owner.prepared = true;
            owner.state = 3;
            for (PlayerStateListener l : owner.listeners)
            {
                l.onStopped(owner);
                l.onMuteChanged(owner, false);
            }
            owner.duration = owner.player.getDuration();
        }
    }
    
    @Override
    public boolean play()
    {
        Logger.log("RecordedVideoPlayer", "start");
        // Starts the player whether or not preparation has finished; returns false only when there
        // is no player.
        if (player != null)
        {
            player.start();
            this.state = 4;
            for (PlayerStateListener l : listeners)
            {
                l.onProgress(this, this.state);
            }
            return true;
        }
        Logger.log("AMMFVideoPlayer", "start failed: mMediaPlayer == null");
        return false;
    }

    /**
     * Like release(), but listeners see state 1 before it rests at 8.
     */
    @Override
    public void stop()
    {
        Logger.log("RecordedVideoPlayer", "stop");
        state = 1;
        this.prepared = false;
        if (player != null)
        {
          new CameraActionCallback(player).execute(new Void[0]);
          player = null;
        }
        for (PlayerStateListener l : listeners)
        {
          l.onProgress(this, state);
        }
        state = 8;
    }

    /**
     * Does nothing without a live player, as after release() or stop() have nulled it.
     */
    @Override
    public void pause() 
    {
        Logger.log("RecordedVideoPlayer", "pause");
        if (this.player == null)
        {
            return;
        }
        this.player.pause();
        // Read after pausing, so the stored position is where playback stopped.
        this.pausePosition = this.player.getCurrentPosition();
        this.state = 7;
        for (PlayerStateListener l : listeners)
        {
            l.onProgress(this, this.state);
        }
    }

    public boolean isPlaying2()
    {
        // True for state 4, which play() sets, or for state 5.
        return this.state == 4 || this.state == 5;
    }

    public boolean isPaused()
    {
        return this.state == 7;
    }

    @Override
    public void setSurface(SurfaceHolder holder) 
    {
        // Kept even without a player, so the next open attaches it when its surface is valid.
        this.surfaceHolder = holder;
        Logger.log("AMMFVideoPlayer", "setSurface,holder = " + holder + ",player = " + player);
        if (player != null) {
            player.setDisplay(holder);
        }
    }

    @Override
    public int getWidth() 
    {
        return videoWidth;
    }

    @Override
    public int getHeight()
    {
        return videoHeight;
    }
    
    public int getDuration2() 
    {
        return this.duration;
    }

    public int getCurrentPosition() 
    {
        int position = 0;
        // Returns 0 unless the player is prepared and live.
        if (isRecording() && this.player != null) 
        {
            position = this.player.getCurrentPosition();
            Logger.log("CheckPosition", "position: " + position);
        } 
        return position;
    }

    /**
     * Returns pos when the seek was issued and 0 otherwise, so a seek to 0 and a refused seek
     * return the same value.
     */
    public int seekTo(int pos)
    {
        int position = 0;
        if (isRecording() && this.player != null) 
        {
            this.player.seekTo(pos);
            Logger.log("CheckPosition", "seek to: " + pos);
            position = pos;
        }
        return position;
    }

    @Override
    public void setVolume(float speed) {
      // Stored first, so a player built later gets the same level.
      volume = speed;
      if (player != null)
        player.setVolume(speed, speed);
    }
    @Override
    public float getVolume()
    {
        return volume;
    }
    
    @Override
    public long getDuration()
    {
        // Returns the player's current position, or 0 without a player; the prepared duration is
        // available from getDuration2().
        return player != null ? player.getCurrentPosition() : 0;
    }
    
    @Override
    public long getPosition()
    {
      // Reads one int through getConfig with key 8388624 and widens it to long; returns 0 without
      // a player.
      if (player != null)
      {
        int[] arr = new int[1];
        player.getConfig(8388624, arr);
        return arr[0];
      }
      return 0;
    }
    
    public void setMode(int mode) 
    {
        if (player != null)
        {
            player.setMode(MODE_DISPLAY, mode);
        }
    }
    
    /**
     * Takes mp's own dimensions, then recomputes only the width from the height by the player's
     * aspect code, using integer division. Code 1 with height 480 gives 640, code 2 with 720 gives
     * 1280, and code 3 with 442 gives 200; any other code keeps mp's width. VideoSizeListener
     * checks that mp is the owner's player before calling this.
     */
    private void updateVideoSize(ArcMediaPlayer mp) 
    {
        Logger.log("RecordedVideoPlayer", "getVideoWidthAndHeight() <=====");
        
        videoWidth = mp.getVideoWidth();
        videoHeight = mp.getVideoHeight();
        // 对返回的视频宽高进行宽高比调整
        int aspect_ratio = player.getAspectRatio();
        Logger.log("RecordedVideoPlayer", "aspect_ratio = " + aspect_ratio);
        
        Logger.log("RecordedVideoPlayer", "before adjuct aspect, w = " + videoWidth + ", h = " + videoHeight);

        switch (aspect_ratio)
        {
        case 1:// 4:3
            videoWidth = videoHeight * 4 / 3;
            break;
        case 2:// 16:9
            videoWidth = videoHeight * 16 / 9;
            break;
        case 3:// 100:221
            videoWidth = videoHeight * 100 / 221;
        }
        Logger.log("RecordedVideoPlayer", "after adjuct aspect, w = " + videoWidth + ", h = " + videoHeight);
        Logger.log("RecordedVideoPlayer", "getVideoWidthAndHeight() =====>");
    }
    
    com.arcsoft.MediaPlayer.ArcMediaPlayer.OnErrorListener errorListener = new ErrorListener(this);
    
    static class ErrorListener implements ArcMediaPlayer.OnErrorListener
    {
        final VideoPlayer owner;

        ErrorListener(VideoPlayer obj)
        {
            owner = obj;
        }

        @Override
        public boolean onError(ArcMediaPlayer mp, int what, int extra)
        {
            if (mp != owner.player)
            {
                // Events from a replaced player return false, so they are not marked handled.
                return false;
            }
            switch (what)
            {
            // -22 is only logged, and listeners are not told.
            case -22:
                Logger.log("RecordedVideoPlayer", "MediaPlayer -22");
                break;
            // For 100, listeners get state 0 and the player is released through release(); other
            // codes report 0 without changing state.
            case 100:
                Logger.log("RecordedVideoPlayer", "MediaPlayer.MEDIA_ERROR_SERVER_DIED");
                owner.state = 0;
                
                for (PlayerStateListener l : owner.listeners)
                {
                    l.onSizeChanged(owner, owner.state, what);
                }
                
                owner.state = 8;
                // release() then broadcasts state 6, so listeners see 0 and then 6, and the object
                // ends at 8.
                owner.release();
                break;
            default:
                Logger.log("RecordedVideoPlayer", "Error: " + what + "," + extra);
                for (PlayerStateListener l : owner.listeners)
                {
                    l.onSizeChanged(owner,0, what);
                }
            }

            // Every error from the current player is reported as handled.
            return true;
        }
    }

    com.arcsoft.MediaPlayer.ArcMediaPlayer.OnInfoListener infoListener = new InfoListener(this);
    
    static class InfoListener implements com.arcsoft.MediaPlayer.ArcMediaPlayer.OnInfoListener
    {
        final VideoPlayer owner;

        InfoListener(VideoPlayer obj)
        {
            owner = obj;
        }

        @Override
        public boolean onInfo(ArcMediaPlayer mp, int what, int extra)
        {
            // mp is not compared with the current player. 701 and 702 map to onMuteChanged true
            // and false, 900 maps to onPauseChanged(true), any other code is only logged, and
            // false is returned every time.
            if (what == 701)  // 开始缓冲
            {
                Logger.log("RecordedVideoPlayer", "infoListener: buffering start");
                for (PlayerStateListener l : owner.listeners)
                {
                    l.onMuteChanged(owner, true);
                }
            }
            else if (what == 702) // 缓冲结束 
            {
                Logger.log("RecordedVideoPlayer", "infoListener: buffering end");
                for (PlayerStateListener l : owner.listeners)
                {
                    l.onMuteChanged(owner,false);
                }
            }
            else if (what == 900) { // 渲染开始
                Logger.log("RecordedVideoPlayer", "infoListener: rendering start");
                for (PlayerStateListener l : owner.listeners)
                {
                    l.onPauseChanged(owner, true);
                }
            }
            else
            {
                Logger.log("RecordedVideoPlayer", String.format("infoListener: what=[%s], extra=[%s]", Integer.valueOf(what), Integer.valueOf(extra)));
            }
            return false;
        }
    }
    
    com.arcsoft.MediaPlayer.ArcMediaPlayer.onMessageListener messageListener = new MessageListener(this);
    
    static class MessageListener implements com.arcsoft.MediaPlayer.ArcMediaPlayer.onMessageListener
    {
        final VideoPlayer owner;

        MessageListener(VideoPlayer obj)
        {
            owner = obj;
        }

        @Override
        public boolean onMessage(ArcMediaPlayer mp, int info, int level)
        {
            // Only logs; nothing reaches the listeners.
            Logger.log("RecordedVideoPlayer", String.format("messageListener: info=[%s], level=[%s]", new Object[] { Integer.valueOf(info), Integer.valueOf(level) }));
            return true;
        }
    }
    
    com.arcsoft.MediaPlayer.ArcMediaPlayer.OnBufferingUpdateListener bufferingListener = new BufferingListener(this);
    
    static class BufferingListener implements ArcMediaPlayer.OnBufferingUpdateListener
    {
        final VideoPlayer owner;

        BufferingListener(VideoPlayer obj)
        {
            owner = obj;
        }

        @Override
        public void onBufferingUpdate(ArcMediaPlayer mp, int percent)
        {
            // Stores the latest percent for getBufferPercent(), from whichever player sent it.
            owner.bufferPercent = percent;
        }
    }
    
    com.arcsoft.MediaPlayer.ArcMediaPlayer.OnVideoSizeChangedListener videoSizeListener = new VideoSizeListener(this);
    
    static class VideoSizeListener implements com.arcsoft.MediaPlayer.ArcMediaPlayer.OnVideoSizeChangedListener
    {
        final VideoPlayer owner;

        VideoSizeListener(VideoPlayer obj)
        {
            owner = obj;
        }

        @Override
        public void onVideoSizeChanged(ArcMediaPlayer mp, int width, int height)
        {
            if (mp != owner.player)
            {
                return;
            }
            
            Logger.log("RecordedVideoPlayer", "videoSizeListener pre " + owner.videoWidth + " " + owner.videoHeight);
            Logger.log("RecordedVideoPlayer", "videoSizeListener now " + width + " " + height);

            // Negative sizes leave the stored size unchanged and notify no one.
            if (width < 0 || height < 0) {
              return;
            }
             
            // Compares against the stored size, which after updateVideoSize holds the
            // aspect-adjusted width rather than the reported one.
            if (owner.videoWidth != width || owner.videoHeight != height )
            {
                owner.videoWidth = width;
                owner.videoHeight = height;
                Logger.log("RecordedVideoPlayer", "OnVideoSizeChangedListener()<===== [" + width + " x " + height + "]");
                owner.updateVideoSize(mp);
                
                if (null != owner.listeners)
                {
                    for (PlayerStateListener l : owner.listeners)
                    {
                        // onStarted fires only when the size differs from the stored one.
                        l.onStarted(owner);
                    }
                }
                Logger.log("RecordedVideoPlayer", "OnVideoSizeChangedListener()=====> [" + width + " x " + height + "]");
            }
        }
    }
    
    @Override
    public void setRect(int left, int top, int width, int height)
    {
        if(null != player) {
            // Ignored without a player, or when width or height is zero or negative.
            if(width > 0 && height > 0) {
                player.setDisplayRect(left, top, width, height);
            }
        }
    }
    
    @Override
    public void setSurfaceWithFormat(SurfaceHolder holder, int format) 
    {
      // Passing the holder already stored does nothing.
      if (surfaceHolder == holder) 
      {
          return;
      }
      
      Logger.log("RecordedVideoPlayer", "setDisplay " + (null == holder ? " null " : "have"));
      if(isRecording() && null != this.surfaceHolder) {
          if(getCurrentPosition() > 0) {
              state = 4;
          }
      }
      
      this.surfaceHolder = holder;
      // A new non-null holder re-opens the last url given to open(), rebuilding the player on that
      // surface; null releases the player. With no url stored yet, open(null) only releases and
      // returns false.
      if (holder != null) 
      {
          open(dataSource);
      }
      else
      {
          release();
      }
    }
    
    /**
     * Same as setSurface() but without logging; unlike setSurfaceWithFormat(), it never rebuilds
     * the player.
     */
    public void setDisplayHolder(SurfaceHolder holder) 
    {
        this.surfaceHolder = holder;
        if (player != null) {
            player.setDisplay(holder);
        }
    }

    @Override
    public Bitmap captureFrame() 
    {
        // Returns null when there is no player or the capture throws.
        if (player != null) 
        {
            try 
            {
                return player.captureFrame(4);
            } 
            catch (Exception e) 
            {
                e.printStackTrace();
            }
        }
        return null;
    }

    public int getBufferPercent() 
    {
        return bufferPercent;
    }

    @Override
    public int getProgress() {
      // Returns the raw state code.
      return state;
    }

    @Override
    public void setMuted(boolean muted) {
      // Stores the flag as fisheyeEnabled. It takes effect only on the next open, and the running
      // player is left as it is.
      fisheyeEnabled = muted;
    }

    @Override
    public void setLooping(boolean enableLooping) {
      // Stores the flag as mountCeiling, which only openWithTracks() reads.
      mountCeiling = enableLooping;
    }
    
    @Override
    public boolean isPlaying() {
      // True only in state 3, which onPrepared and onCompletion set; after play() the state is 4,
      // so this returns false.
      return state == 3;
    }
    
    @Override
    public void setLevels(int[] levels) {
      // Always throws UnsupportedOperationException.
      throw new UnsupportedOperationException();
    }
}

package com.arcsoft.closeli.stream;

import android.Manifest;
import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.Logger;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.events.P2pManager;
import com.arcsoft.closeli.playback.PlayerListener;
import com.arcsoft.closeli.playback.StreamListener;
import com.arcsoft.closeli.task.CloudAccountManager;
import com.arcsoft.closeli.utils.PermissionUtils;

/**
 * One stream of a camera for the player: over a P2P channel to the camera (live view, or its SD card
 * when the player is given time ranges) or over the cloud relay. It opens the channel when the URL is
 * first asked for and closes it in stop().
 */
public class DeviceStreamSession {
    private final Context context;
    private final CameraInfo camera;
    private final boolean viaP2p;
    private StreamListener listener;
    private long channel;
    private String url;
    private boolean stopped;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile boolean talking;
    private PlayerListener talkListener;
    private long talkStart;
    private long talkEnd;
    private volatile int talkLevel;
    private Thread talkThread;

    public DeviceStreamSession(Context context, CameraInfo camera, boolean viaP2p, boolean unused) {
        this.context = context;
        this.camera = camera;
        this.viaP2p = viaP2p;
    }

    public void setListener(StreamListener listener) {
        this.listener = listener;
    }

    /**
     * The URL the player opens, or null when the stream cannot be had (session stopped, owner
     * cancelled, no P2P channel to the camera).
     */
    public synchronized String getPlayUrl() {
        if (url != null || stopped || camera == null) {
            return url;
        }
        if (listener != null && listener.isCancelled()) {
            return null;
        }
        String srcId = camera.getSrcId();
        if (viaP2p) {
            channel = P2pManager.openChannel(srcId);
            if (channel == 0) {
                Logger.log("DeviceStreamSession", "no p2p channel to " + srcId);
                return null;
            }
            url = "p2p://" + Uri.encode(srcId) + "/live?channel=" + channel + "&client_id=" + Uri.encode(P2pManager.getUserId());
        } else {
            url = "relay://" + Uri.encode(srcId) + "/live?server=" + Uri.encode(camera.getCloudServerInfo())
                    + "&token=" + Uri.encode(CloudAccountManager.getToken());
        }
        return url;
    }

    /** The aspect levels {width, height} of the stream. */
    public int[] getLevels() {
        return AppConfig.productType.getVideoSize();
    }

    /** Camera time (ms) of what the stream shows now: live streams show the present; -1 before it opens. */
    public long getPosition() {
        return url != null && !stopped ? System.currentTimeMillis() : -1;
    }

    /**
     * Starts talking to the camera over this session after {@code delayMs}: the microphone's voice
     * (16-bit PCM, 8 kHz mono) goes to the camera over the P2P channel until stopTalk(); the listener
     * hears the talk start, the voice level (peak of the samples, 0..100) each half second, and the
     * stop. A relay session has no channel to carry the voice, so its talk ends in onError.
     */
    public void startTalk(final PlayerListener listener, long delayMs) {
        if (talking || stopped) {
            return;
        }
        talking = true;
        talkListener = listener;
        talkStart = System.currentTimeMillis() + Math.max(0, delayMs);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!talking || talkListener != listener) {
                    return;
                }
                if (camera == null || channel == 0) {
                    talking = false;
                    listener.onError("no channel to the camera");
                    return;
                }
                int size = Math.max(640, AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT));
                AudioRecord mic = PermissionUtils.hasPermission(context, Manifest.permission.RECORD_AUDIO) ? new AudioRecord(MediaRecorder.AudioSource.MIC,
                        8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size) : null;
                if (mic == null || mic.getState() != AudioRecord.STATE_INITIALIZED) {
                    if (mic != null) {
                        mic.release();
                    }
                    talking = false;
                    listener.onError("no microphone");
                    return;
                }
                talkThread = new Thread(() -> send(mic, channel), "talk");
                talkThread.start();
                listener.onTalkStart();
                handler.postDelayed(level, 500);
            }
        }, Math.max(0, delayMs));
    }

    /** Records the microphone and sends each read to the camera until the talk stops; then releases it. */
    private void send(AudioRecord mic, long channel) {
        byte[] buffer = new byte[640];
        mic.startRecording();
        while (talking) {
            int n = mic.read(buffer, 0, buffer.length);
            int peak = 0;
            for (int i = 0; i + 1 < n; i += 2) {
                peak = Math.max(peak, Math.abs((short) (buffer[i] & 0xff | buffer[i + 1] << 8)));
            }
            com.arcsoft.p2p.P2PWrapper wrapper = P2pManager.getWrapper();
            if (n > 0 && wrapper != null) {
                talkLevel = Math.min(100, peak * 100 / 32767);
                wrapper.SendData(channel, java.util.Arrays.copyOf(buffer, n), 1000, true);
            }
        }
        mic.stop();
        mic.release();
    }

    private final Runnable level = new Runnable() {
        @Override
        public void run() {
            if (talking && talkListener != null) {
                talkListener.onSizeChanged(talkLevel, 0);
                handler.postDelayed(this, 500);
            }
        }
    };

    public void stopTalk() {
        if (!talking) {
            return;
        }
        talking = false;
        handler.removeCallbacks(level);
        if (talkThread != null) {
            try {
                talkThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            talkThread = null;
        }
        talkEnd = System.currentTimeMillis();
        if (talkListener != null) {
            talkListener.onTalkStop();
        }
    }

    /** The last voice level (0..100) of the running talk; 0 when none runs. */
    public int getLevel() {
        return talking ? talkLevel : 0;
    }

    /** True while a talk runs. */
    public boolean isActive() {
        return talking;
    }

    /** Length of the present (or last) talk, in ms. */
    public long getDuration() {
        return Math.max(0, (talking ? System.currentTimeMillis() : talkEnd) - talkStart);
    }

    public synchronized void stop() {
        stopTalk();
        stopped = true;
        if (channel != 0) {
            P2pManager.closeChannel(channel);
            channel = 0;
        }
    }
}

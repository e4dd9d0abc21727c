/*
 * Repeatedly fetches one camera's preview image into a per-device cache file and broadcasts each
 * outcome, until cancelled. run opens a buffer wrapper when the buffer manager allows it, hands it
 * to the fetch loop, and closes it afterwards. Each pass reads the image from the wrapper or, when
 * there is none, downloads the URL, then waits out the rest of the refresh interval on a lock that
 * cancel wakes. prepare clears the cancel flag, so a task that was cancelled must be prepared
 * again before it can loop.
 */
package com.arcsoft.closeli.task;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.CancellableTask;
import com.arcsoft.closeli.Logger;
import com.arcsoft.closeli.tcpbuffer.BufferManager;
import com.arcsoft.closeli.tcpbuffer.BufferWrapper;
import com.arcsoft.closeli.tcpbuffer.ConnectionHelper;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.tracking.EventTracker;
import com.arcsoft.closeli.tracking.FeatureKey;
import com.arcsoft.closeli.tracking.FeatureStats;
import com.arcsoft.closeli.tracking.TrackEvent;
import com.arcsoft.closeli.tracking.TrackStep;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.utils.DownloadListener;
import com.arcsoft.closeli.utils.FileDownloader;
import com.arcsoft.closeli.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;

public class CloudPreviewTask implements CancellableTask {

    private Context context;
    private String srcId;
    private final CameraInfo cameraInfo;
    private String fileUrl;
    private final String logTag = "GetDevicePreviewFromCloudTask";


    /**
     * Volatile so the loop thread sees a cancel made on another thread without holding a lock.
     */
    volatile boolean cancelled = false;

    /**
     * Monitor for the pause between passes; cancel notifies it so a waiting loop ends at once
     * instead of after the full interval.
     */
    private Object waitLock = new Object();

    public CloudPreviewTask(Context context, CameraInfo cameraInfo, String url) {
        this.context = context;
        this.cameraInfo = cameraInfo;

        this.fileUrl = url;
        srcId = cameraInfo.getSrcId();

    }


    @Override
    public void run() {
        BufferWrapper wrapper = null;

        try {
            // Unless both flags are set, the wrapper stays null and every pass falls back to
            // downloading fileUrl.
            if (BufferManager.enabled && BufferManager.connected) {
                wrapper = BufferManager.open(ConnectionHelper.createParams(context, cameraInfo), false, logTag);

                Logger.log(logTag, "create buffer wrapper " + srcId);

            }
            fetchPreview(wrapper);
            Logger.log(logTag, "do job wrapper" + srcId);

        } finally {
            // Runs even if fetchPreview throws, so an opened wrapper is always closed.
            if (wrapper != null) {
                wrapper.close(false);

                Logger.log(logTag, "close wrapper " + srcId);

            }
        }
    }


    private DownloadListener downloadListener = new DownloadListener() {
        public boolean onProgress(long downloaded, long total) {
            // Downloads of a preview are not stopped part way.
            return true;
        }

        public void onFinish() {

        }

        public void onError(String message) {

        }
    };

    private void fetchPreview(BufferWrapper wrapper) {
        Logger.log(logTag, logTag + " start, srcId=" + srcId);
        // Built once and reused, so each successful pass overwrites the same file; if creating it
        // failed this is null, the writes throw, and each pass counts as a failure.
        String cachePath = createCachePath(srcId);
        while (!cancelled) {
            EventTracker.track(TrackEvent.UpdateCameraThumbnail, TrackStep.Step1, String.format("via full relay, srcId=[%s]", srcId));
            long before = System.currentTimeMillis();
            boolean success = false;
            try {
                if (wrapper == null) {
                    FileDownloader fileDownloader = new FileDownloader(fileUrl, 0, new File(cachePath), null, downloadListener);
                    Logger.log(logTag, logTag + " Download: " + fileUrl);

                    success = fileDownloader.download();
                } else {
                    Logger.log(logTag, logTag + " from TcpBuffer: " + fileUrl);
                    byte[] byte1 = null;
                    // Reads are serialized with any other code that locks the same wrapper.
                    synchronized (wrapper) {
                        byte1 = wrapper.readData();
                    }
                    /*写到指定目录*/
                    if (byte1 != null && byte1.length > 0) {
                        FileOutputStream fileOutputStream = null;
                        try {
                            fileOutputStream = new FileOutputStream(cachePath);
                            fileOutputStream.write(byte1);
                            fileOutputStream.flush();
                            success = true;
                        } finally {
                            if (fileOutputStream != null) {
                                fileOutputStream.close();
                            }
                            // The buffer goes back to the wrapper after the write, even when the
                            // write throws.
                            wrapper.releaseData(byte1);
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception leaves success false, so the pass is reported as failed and the
                // loop carries on.
                e.printStackTrace();
            } finally {
                if (success) {
                    Logger.log(logTag, logTag + " success, srcId=" + srcId);
                    EventTracker.track(TrackEvent.UpdateCameraThumbnail, TrackStep.Step2, String.format("via full relay, srcId=[%s]", srcId));
                    EventTracker.track(TrackEvent.GetFirstThumbnail, TrackStep.Step2);
                    FeatureStats.end(FeatureKey.GetFirstThumbnail, true);

                    FileUtils.refreshFile(cachePath);
                } else {
                    Logger.log(logTag, logTag + " failed , srcId=" + srcId);
                }

                // After a cancel no result is broadcast; otherwise a 200 ms pause comes before the
                // notification.
                if (!cancelled) {
                    SystemClock.sleep(200);
                    notifyResult(success, cachePath);
                }

            }

            long after = System.currentTimeMillis();
            // The wait fills out the interval, e.g. an interval of 5000 and a pass of 1200 ms
            // leave 3800 ms; a pass longer than the interval gives a value of zero or less, and
            // the next pass starts at once.
            long timeout = AppConfig.previewRefreshInterval - (after - before);
            if (timeout > 0 && !cancelled) {
                try {
                    synchronized (waitLock) {
                        // Checked again under the lock: cancel sets the flag first and can only
                        // notify once wait has released the lock, so no cancel is missed.
                        if (!cancelled) {
                            waitLock.wait(timeout);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        Logger.log(logTag, logTag + " stopped, srcId=" + srcId + "wrapper = " + wrapper);
    }


    @Override
    public String getTag() {
        // The camera's source id identifies the task.
        return srcId;
    }


    @Override
    public String getName() {
        return fileUrl;
    }


    private void notifyResult(boolean success, String path) {
        // The path is sent even on failure, alongside the success flag and the camera id.
        Intent intent = new Intent("com.privarex.ipc.GetDevicePreview");
        intent.putExtra("com.privarex.ipc.src", srcId);
        intent.putExtra("com.privarex.ipc.OperationResult", success);
        intent.putExtra("com.privarex.ipc.path", path);

        context.sendBroadcast(intent);
    }

    /**
     * Creates the preview directory and an empty file when missing; any exception is swallowed and
     * null is returned.
     */
    private String createCachePath(String deviceUuid) {
        String previewFile = null;
        try {
            File baseDir = new File(DeviceUtils.getPreviewDir(context));
            if (!baseDir.exists()) {
                baseDir.mkdirs();
            }

            File file = new File(DeviceUtils.getPreviewFilePath(context, deviceUuid));
            if (!file.exists()) {
                file.createNewFile();
            }
            previewFile = file.getAbsolutePath();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return previewFile;
    }


    @Override
    public void prepare() {
        Logger.log(logTag, "Pre Run the thumbnail task " + srcId);
        // Lets a task that was cancelled loop again.
        cancelled = false;
    }


    @Override
    public void cancel() {
        // The flag is set before the notify, so the woken loop sees it and exits without another
        // pass.
        cancelled = true;
        try {
            synchronized (waitLock) {
                waitLock.notifyAll();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

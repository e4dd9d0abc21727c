package com.arcsoft.closeli.download;

/**
 * The download of one recorded video: where it goes, its state and progress. status: 1 waiting,
 * 2 running, 4 paused, 8 failed, 0 done. progressType: 0 not started, 1 transferring (bytes;
 * totalBytes -1 while unknown).
 */
public class DownloadTask {
    public final String url;
    public final String thumbUrl;
    public final String name;
    public final int type;
    public final String src;
    /** The local file the video is written to. */
    public final String filePath;
    /** When the video begins, epoch ms. */
    public final long videoTime;
    public final long endTime;
    public volatile int status = 1;
    public volatile int progressType = 0;
    public volatile long totalBytes = -1;
    public volatile long downloadedBytes = 0;
    public volatile int progressPercent = 0;
    /** Bytes per second of the running transfer. */
    public volatile long speed = 0;

    DownloadTask(String url, String thumbUrl, String name, int type, String src, String filePath, long videoTime, long endTime, long size) {
        this.url = url;
        this.thumbUrl = thumbUrl;
        this.name = name;
        this.type = type;
        this.src = src;
        this.filePath = filePath;
        this.videoTime = videoTime;
        this.endTime = endTime;
        if (size > 0) {
            totalBytes = size;
        }
    }

    /** Stops the transfer; what was written stays, and the download may be started again. */
    public void pause() {
        if (status == 1 || status == 2) {
            status = 4;
            DownloadService.notifyChanged(url);
        }
    }

    /** Stops the transfer and forgets the download. */
    public void cancel() {
        status = 8;
        DownloadService.remove(this);
    }
}

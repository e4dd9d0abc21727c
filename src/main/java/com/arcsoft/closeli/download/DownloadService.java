/*
 * Keeps a map of DownloadTask records keyed by URL, and a single worker thread that runs them in
 * queue order. start() builds a task under the map's lock, picks a free file path, notifies
 * listeners and queues runTask. runTask moves the task from waiting to running, then to done or
 * failed, unless a pause or cancel changed its status in the meantime. Each change of state or
 * progress goes through notifyChanged, which posts to the main thread and calls every registered
 * DownloadManager.
 */
package com.arcsoft.closeli.download;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.arcsoft.closeli.Logger;
import com.arcsoft.closeli.utils.FileDownloader;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's downloads of recorded videos: one queue, run one at a time in the background, that
 * every screen's DownloadManager watches. Videos go to the public Downloads folder as
 * "name.mp4", numbered as "name(1).mp4" and so on when that name is taken.
 */
public class DownloadService {
    private static final String TAG = "DownloadService";
    /**
     * Keyed by URL, in insertion order; every read and write of the map happens inside
     * synchronized (tasks).
     */
    private static final Map<String, DownloadTask> tasks = new LinkedHashMap<String, DownloadTask>();
    /**
     * A copy-on-write list, so managers can start() or stop() while notifyChanged is looping over
     * it.
     */
    static final CopyOnWriteArrayList<DownloadListener> listeners = new CopyOnWriteArrayList<DownloadListener>();
    /**
     * One thread, so queued downloads run one after another in the order they were queued.
     */
    private static final ExecutorService worker = Executors.newSingleThreadExecutor();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static File getDownloadDir() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
    }

    /** Queues the download of a clip of a camera's timeline (times in seconds). */
    public static void startDownload(Context context, int type, String name, String url, String thumbUrl, long startTime, long endTime) {
        // Timeline times arrive in seconds and are stored in ms, e.g. 1500 becomes 1500000.
        start(type, name, url, thumbUrl, null, startTime * 1000, endTime * 1000, 0);
    }

    /** Queues the download of a camera's (src) cloud file of a known size. */
    public static void startDownload(Context context, int type, String name, String url, String thumbUrl, String src, long fileSize) {
        start(type, name, url, thumbUrl, src, 0, 0, fileSize);
    }

    private static void start(int type, String name, String url, String thumbUrl, String src, long start, long end, long size) {
        DownloadTask task;
        synchronized (tasks) {
            task = tasks.get(url);
            // A download of the same URL that is waiting (1), running (2) or done (0) is not
            // queued again; a paused (4) or failed (8) one is replaced.
            if (task != null && (task.status == 1 || task.status == 2 || task.status == 0)) {
                return;
            }
            // Characters not allowed in file names become "_", e.g. "a/b:c" gives "a_b_c"; with no
            // name, the current time in ms is used.
            String fileName = (name == null ? String.valueOf(System.currentTimeMillis()) : name.replaceAll("[\\\\/:*?\"<>|]", "_"));
            if (!fileName.endsWith(".mp4")) {
                fileName += ".mp4";
            }
            // A replaced task keeps its old path, so runTask picks up from the bytes already in
            // that file.
            String path = task != null ? task.filePath : uniquePath(fileName);
            task = new DownloadTask(url, thumbUrl, name, type, src, path, start, end, size);
            tasks.put(url, task);
        }
        final DownloadTask queued = task;
        // Listeners see the waiting state before the worker starts the task.
        notifyChanged(url);
        worker.execute(new Runnable() {
            @Override
            public void run() {
                runTask(queued);
            }
        });
    }

    private static String uniquePath(String fileName) {
        // Strips the 4 characters of ".mp4", which the steps above always appended.
        String base = fileName.substring(0, fileName.length() - 4);
        File file = new File(getDownloadDir(), fileName);
        // E.g. if "clip.mp4" is taken, it tries "clip(1).mp4", then "clip(2).mp4", until one is
        // free.
        for (int i = 1; isPathTaken(file); i++) {
            file = new File(getDownloadDir(), base + "(" + i + ").mp4");
        }
        return file.getPath();
    }

    private static boolean isPathTaken(File file) {
        if (file.exists()) {
            return true;
        }
        // A queued task may not have created its file yet, so the paths of tasks count as taken as
        // well; this runs inside start's lock.
        for (DownloadTask t : tasks.values()) {
            if (file.getPath().equals(t.filePath)) {
                return true;
            }
        }
        return false;
    }

    private static void runTask(final DownloadTask task) {
        // A task that was paused or cancelled before the worker reached it is skipped.
        if (task.status != 1) {
            return;
        }
        task.status = 2;
        notifyChanged(task.url);
        final File file = new File(task.filePath);
        final long begin = System.currentTimeMillis();
        // The transfer resumes after whatever the file already holds.
        final long offset = file.exists() ? file.length() : 0;
        boolean done;
        try {
            done = new FileDownloader(task.url, offset, file, null, new com.arcsoft.closeli.utils.DownloadListener() {
                @Override
                public boolean onProgress(long downloaded, long total) {
                    task.progressType = 1;
                    task.downloadedBytes = downloaded;
                    task.totalBytes = total > 0 ? total : -1;
                    // E.g. 250 of 1000 bytes gives 25; with the total unknown, it stays 0.
                    task.progressPercent = total > 0 ? (int) (downloaded * 100 / total) : 0;
                    // At least 1, so there is no division by zero in the first second. E.g. with
                    // offset 1000000, downloaded 3000000 and 4 s elapsed, speed is 500000 B/s.
                    long seconds = Math.max(1, (System.currentTimeMillis() - begin) / 1000);
                    task.speed = (downloaded - offset) / seconds;
                    notifyChanged(task.url);
                    // Answers true only while the task is still running (status 2).
                    return task.status == 2;
                }
            }).download();
        } catch (IOException e) {
            Logger.log(TAG, "download failed: " + e.getMessage());
            done = false;
        }
        // Only a task that is still running gets its end state; a pause (4) or cancel (8) set
        // meanwhile is kept.
        if (task.status == 2) {
            task.status = done ? 0 : 8;
        }
        notifyChanged(task.url);
    }

    static DownloadTask getTask(String url) {
        synchronized (tasks) {
            // A null URL yields null without touching the map.
            return url == null ? null : tasks.get(url);
        }
    }

    static void remove(DownloadTask task) {
        synchronized (tasks) {
            tasks.remove(task.url);
        }
        notifyChanged(task.url);
    }

    static void notifyChanged(final String url) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (DownloadListener listener : listeners) {
                    listener.onDownloadChanged(url);
                }
            }
        });
    }
}

package com.arcsoft.closeli.download;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * One screen's view of the app's downloads (DownloadService): it passes the changes to the
 * screen's listeners between start() and stop().
 */
public class DownloadManager implements DownloadListener {
    private final List<DownloadListener> listeners = new ArrayList<DownloadListener>();

    public DownloadManager(Context context) {
    }

    public void addListener(DownloadListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(DownloadListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        DownloadService.listeners.addIfAbsent(this);
    }

    public void stop() {
        DownloadService.listeners.remove(this);
    }

    @Override
    public void onDownloadChanged(String url) {
        for (DownloadListener listener : new ArrayList<DownloadListener>(listeners)) {
            listener.onDownloadChanged(url);
        }
    }

    /** The download of a URL; null when it was never started (or was cancelled). */
    public DownloadTask getDownloadTask(String url) {
        return DownloadService.getTask(url);
    }

    /** The video of that URL was downloaded and its file is still there. */
    public boolean isDownloaded(String url) {
        DownloadTask task = getDownloadTask(url);
        return task != null && task.status == 0 && new File(task.filePath).exists();
    }
}

package com.arcsoft.closeli.preview;

import android.content.Context;

import com.arcsoft.closeli.CancellableTask;
import com.arcsoft.closeli.Logger;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.task.CloudPreviewTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Keeps the camera list's pictures fresh: one preview task per camera (CloudPreviewTask), each
 * fetching the camera's picture again and again and broadcasting it, until the camera is removed,
 * the list pauses (tasks stop, and start again on resume) or stops (tasks are forgotten).
 */
public class PreviewManager {
    private static final String TAG = "PreviewManager";
    private final Context context;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    /** The preview task of each camera, by srcId. */
    private final HashMap<String, CancellableTask> tasks = new HashMap<>();
    private boolean paused = false;

    public PreviewManager(Context context) {
        this.context = context;
    }

    /**
     * Starts a preview task for each camera (value: its picture's URL), unless one already runs
     * for that camera and URL. While paused the tasks wait for resume.
     */
    public synchronized void request(Map<CameraInfo, Object> requests) {
        for (Map.Entry<CameraInfo, Object> entry : requests.entrySet()) {
            CameraInfo camera = entry.getKey();
            String url = String.valueOf(entry.getValue());
            CancellableTask old = tasks.get(camera.getSrcId());
            if (old != null && url.equals(old.getName())) {
                continue;
            }
            if (old != null) {
                old.cancel();
            }
            CancellableTask task = new CloudPreviewTask(context, camera, url);
            tasks.put(camera.getSrcId(), task);
            if (!paused) {
                start(task);
            }
        }
    }

    private void start(CancellableTask task) {
        task.prepare();
        executor.execute(task);
        Logger.log(TAG, "preview started: " + task.getTag());
    }

    /** Stops and forgets the camera's preview task. */
    public synchronized void remove(String srcId) {
        CancellableTask task = tasks.remove(srcId);
        if (task != null) {
            task.cancel();
        }
    }

    /** Stops the tasks; resume starts them again. */
    public synchronized void pause() {
        paused = true;
        for (CancellableTask task : tasks.values()) {
            task.cancel();
        }
    }

    public synchronized void resume() {
        if (!paused) {
            return;
        }
        paused = false;
        for (CancellableTask task : new ArrayList<>(tasks.values())) {
            start(task);
        }
    }

    /** Stops and forgets all tasks. */
    public synchronized void stop() {
        for (CancellableTask task : tasks.values()) {
            task.cancel();
        }
        tasks.clear();
    }
}

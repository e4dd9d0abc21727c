package com.arcsoft.closeli.utils;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.locks.ReentrantLock;

/**
 * File helpers: a lock per file path (so a picture is not read while it is rewritten) and marking
 * a rewritten file as fresh.
 */
public class FileUtils {
    private static final HashMap<String, ReentrantLock> locks = new HashMap<>();

    private static synchronized ReentrantLock lockOf(String path) {
        ReentrantLock lock = locks.get(path);
        if (lock == null) {
            lock = new ReentrantLock();
            locks.put(path, lock);
        }
        return lock;
    }

    /** Waits until no other thread holds the file, then holds it. */
    public static void lockFile(String path) {
        if (path != null) {
            lockOf(path).lock();
        }
    }

    public static void unlockFile(String path) {
        if (path != null) {
            ReentrantLock lock = lockOf(path);
            if (lock.isHeldByCurrentThread()) {
                lock.unlock();
            }
        }
    }

    /** Marks the file as just written (its time), while no reader holds it. */
    public static void refreshFile(String path) {
        if (path == null) {
            return;
        }
        lockFile(path);
        try {
            new File(path).setLastModified(System.currentTimeMillis());
        } finally {
            unlockFile(path);
        }
    }
}

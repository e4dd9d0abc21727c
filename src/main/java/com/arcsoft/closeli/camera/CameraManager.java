package com.arcsoft.closeli.camera;

import android.content.ContentResolver;
import android.content.Context;
import android.text.TextUtils;

import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.database.CameraComparator;
import com.arcsoft.closeli.database.CameraDatabase;
import com.arcsoft.closeli.purchase.PurchaseManager;
import com.arcsoft.closeli.task.CloudAccountManager;
import com.arcsoft.esd.DeviceInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The account's cameras, one list for the whole app. It loads them from the device cloud (keeping
 * the CameraInfo objects pages already hold) or from the local database.
 */
public class CameraManager {
    private static final CameraManager instance = new CameraManager();
    /**
     * Pages sort and walk this list on the main thread while their background loads reload and
     * sort it: a sort holds the manager's lock, and a walk goes over a copy taken under it.
     */
    private final ArrayList<CameraInfo> cameras = new ArrayList<CameraInfo>() {
        @Override
        public void sort(Comparator<? super CameraInfo> comparator) {
            synchronized (CameraManager.this) {
                super.sort(comparator);
            }
        }

        @Override
        public Iterator<CameraInfo> iterator() {
            synchronized (CameraManager.this) {
                return new ArrayList<>(this).iterator();
            }
        }
    };
    private String user;

    public static CameraManager getInstance() {
        return instance;
    }

    /** Forgets the cameras and the account, at sign-out. */
    public static void release() {
        synchronized (instance) {
            for (CameraInfo camera : instance.cameras) {
                camera.release();
            }
            instance.cameras.clear();
            instance.user = null;
        }
    }

    /** The list itself: the main page reorders it in place (its sorts and walks are safe to overlap). */
    public ArrayList<CameraInfo> getCameraList() {
        return cameras;
    }

    public synchronized int getCameraCount() {
        return cameras.size();
    }

    /** The camera with this src id (case ignored), or null. */
    public synchronized CameraInfo getCamera(String srcId) {
        if (TextUtils.isEmpty(srcId)) {
            return null;
        }
        for (CameraInfo camera : cameras) {
            if (srcId.equalsIgnoreCase(camera.getSrcId())) {
                return camera;
            }
        }
        return null;
    }

    /** The public camera with this src id, or null. */
    public synchronized CameraInfo findPublicCamera(String srcId) {
        CameraInfo camera = getCamera(srcId);
        return camera != null && camera.isPublicCamera() ? camera : null;
    }

    /** Adds a camera unless one with its src id is listed already. */
    public synchronized void addCamera(CameraInfo camera) {
        if (camera != null && getCamera(camera.getSrcId()) == null) {
            cameras.add(camera);
        }
    }

    /** Loads the account's cameras from the device cloud; the list stays as it was on failure. */
    public void reload() {
        loadFromCloud();
    }

    /**
     * Loads the account's cameras from the device cloud, or from the local database when the cloud
     * cannot be reached. Returns a copy of the list.
     */
    public ArrayList<CameraInfo> loadCameras(ContentResolver resolver, String account) {
        synchronized (this) {
            user = account;
        }
        if (!loadFromCloud()) {
            mergeLocal(CameraDatabase.getCameras(resolver, account));
        }
        synchronized (this) {
            return new ArrayList<>(cameras);
        }
    }

    /**
     * Reads the account's cameras from the local database. Cameras not listed yet join the list;
     * the ones returned are the stored copies (their saved order and local settings).
     */
    public ArrayList<CameraInfo> loadLocalCameras(Context context, String account) {
        synchronized (this) {
            user = account;
        }
        ArrayList<CameraInfo> stored = CameraDatabase.getCameras(context.getContentResolver(), account);
        mergeLocal(stored);
        return stored;
    }

    /** Stops sharing a public camera and drops it from the list. Returns 0 on success, -1 otherwise. */
    public int removePublicShare(String shareId, String srcId) {
        if (!Boolean.TRUE.equals(PurchaseManager.setShareState(srcId, shareId, 0))) {
            return -1;
        }
        synchronized (this) {
            CameraInfo camera = getCamera(srcId);
            if (camera != null) {
                cameras.remove(camera);
            }
        }
        return 0;
    }

    private synchronized void mergeLocal(List<CameraInfo> stored) {
        for (CameraInfo camera : stored) {
            addCamera(camera);
        }
        Collections.sort(cameras, new CameraComparator());
    }

    private boolean loadFromCloud() {
        LinkedHashMap<String, DeviceInfo> devices = PurchaseManager.getDeviceList(true);
        if (devices == null) {
            return false;
        }
        synchronized (this) {
            String owner = user != null ? user : CloudAccountManager.username;
            ArrayList<CameraInfo> loaded = new ArrayList<>();
            for (DeviceInfo device : devices.values()) {
                CameraInfo fresh = CameraInfo.fromDeviceInfo(device, owner);
                if (fresh == null) {
                    continue;
                }
                CameraInfo known = getCamera(fresh.getSrcId());
                if (known != null) {
                    known.update(fresh, owner);
                    loaded.add(known);
                } else {
                    loaded.add(fresh);
                }
            }
            for (CameraInfo camera : cameras) {
                if (!loaded.contains(camera)) {
                    camera.release();
                }
            }
            cameras.clear();
            cameras.addAll(loaded);
            Collections.sort(cameras, new CameraComparator());
        }
        return true;
    }
}

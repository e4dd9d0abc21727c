package com.arcsoft.closeli.face;

import android.content.Context;
import android.text.TextUtils;

import com.arcsoft.closeli.Logger;
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.data.FaceInfo;
import com.arcsoft.closeli.purchase.PurchaseManager;
import com.arcsoft.closeli.task.CloudAccountManager;
import com.arcsoft.closeli.utils.FileDownloader;
import com.arcsoft.coreapi.sdk.LecamCloudAPI;
import com.arcsoft.coreapi.sdk.LecamCloudDef;
import com.arcsoft.esd.Ret_GetFaceList;
import com.arcsoft.homelink.HomeLinkStorage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The faces (persons) the account's cameras recognized: learned from the cameras' face events of
 * the last week (each event names its faces), with one picture per face kept in the cache folder.
 */
public class FaceManager {
    private static final String TAG = "FaceManager";
    private static final long WEEK = 7 * 24 * 3600 * 1000L;
    private static FaceManager instance;

    private final ArrayList<FaceInfo> faces = new ArrayList<FaceInfo>();
    private final Map<String, ArrayList<FaceInfo>> cameraFaces = new HashMap<String, ArrayList<FaceInfo>>();
    private boolean newFaces;

    public static synchronized FaceManager getInstance() {
        if (instance == null) {
            instance = new FaceManager();
        }
        return instance;
    }

    /** Learns the faces of a camera's recent events (blocking: call off the main thread). */
    public synchronized boolean loadFaces(Context context, String src) {
        CameraInfo camera = CameraManager.getInstance().getCamera(src);
        long now = System.currentTimeMillis();
        LecamCloudDef.EventInfo[] events = LecamCloudAPI.getInstance().getEventList(src, now - WEEK, now, 0,
                camera == null ? null : camera.getCloudServerInfo());
        if (events == null) {
            return false;
        }
        ArrayList<FaceInfo> seen = new ArrayList<FaceInfo>();
        for (LecamCloudDef.EventInfo event : events) {
            if (TextUtils.isEmpty(event.szPersonId)) {
                continue;
            }
            try {
                JSONArray list = new JSONObject(event.szPersonId).optJSONArray("faceList");
                for (int i = 0; list != null && i < list.length(); i++) {
                    JSONObject face = list.getJSONObject(i);
                    FaceInfo info = find(face.optString("id"));
                    if (info == null) {
                        info = new FaceInfo(face.optString("id"), face.optString("name"));
                        faces.add(info);
                        newFaces = true;
                        fetchPicture(info);
                    }
                    if (!seen.contains(info)) {
                        seen.add(info);
                    }
                }
            } catch (JSONException e) {
                Logger.log(TAG, "bad face list: " + e.getMessage());
            }
        }
        cameraFaces.put(src, seen);
        return true;
    }

    private FaceInfo find(String personId) {
        for (FaceInfo face : faces) {
            if (face.getId().equals(personId)) {
                return face;
            }
        }
        return null;
    }

    private File pictureFile(FaceInfo face) {
        return new File(HomeLinkStorage.getCacheFolder() + "face_" + face.getId() + ".jpg");
    }

    private void fetchPicture(FaceInfo face) {
        Ret_GetFaceList[] pictures = PurchaseManager.getFaceList(CloudAccountManager.getToken(), face.getId());
        if (pictures == null || pictures.length == 0 || TextUtils.isEmpty(pictures[0].picURL)) {
            return;
        }
        try {
            new FileDownloader(pictures[0].picURL, 0, pictureFile(face), null, null).download();
        } catch (IOException e) {
            Logger.log(TAG, "face picture not loaded: " + e.getMessage());
        }
    }

    /** The known face of that person id; null if none. */
    public synchronized FaceInfo findFace(Context context, String personId, boolean includeUnnamed, boolean cachedOnly) {
        FaceInfo face = find(personId);
        return face == null || (!includeUnnamed && TextUtils.isEmpty(face.getName())) ? null : face;
    }

    /** The face's picture file, or null when it was not fetched (or may not be fetched now). */
    public String getFaceImagePath(Context context, FaceInfo face, boolean cachedOnly) {
        File file = pictureFile(face);
        if (!file.isFile() && !cachedOnly) {
            fetchPicture(face);
        }
        return file.isFile() ? file.getPath() : null;
    }

    public synchronized ArrayList<FaceInfo> getFaces() {
        return new ArrayList<FaceInfo>(faces);
    }

    /** The faces a camera saw (after loadFaces for it). */
    public synchronized ArrayList<FaceInfo> getCameraFaces(String src) {
        ArrayList<FaceInfo> list = cameraFaces.get(src);
        return list == null ? new ArrayList<FaceInfo>() : new ArrayList<FaceInfo>(list);
    }

    /** Loads the camera's faces and tells whether it saw any (blocking). */
    public boolean hasFaces(Context context, String src) {
        loadFaces(context, src);
        return !getCameraFaces(src).isEmpty();
    }

    /** Faces were learned that the user has not looked at yet. */
    public synchronized boolean hasNewFaces() {
        return newFaces;
    }

    /** The user looked at the faces page. */
    public synchronized void setFacesSeen() {
        newFaces = false;
    }
}

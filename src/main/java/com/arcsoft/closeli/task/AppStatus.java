package com.arcsoft.closeli.task;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.arcsoft.closeli.Logger;
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.coreapi.sdk.CoreCloudAPI;
import com.arcsoft.coreapi.sdk.CoreCloudDef;
import com.arcsoft.homelink.cloud.CloudFileHelper;
import com.arcsoft.homelink.entity.RecordVideoInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Brings the local list of recorded videos in step with the account's cloud files, in the
 * background, and tells the recorded-video screens by broadcast (extra "com.privarex.ipc.devid" =
 * the camera asked for): "videochanged" when the list changed, "checknew" once a wanted clip is
 * listed, then "videocompleted", or "videofailed" when the cloud did not answer.
 */
public class AppStatus {
    private static final String TAG = "AppStatus";
    private static volatile boolean active;

    /** While false, no more results are broadcast (the screen that asked has closed). */
    public static void setActive(boolean isActive) {
        active = isActive;
    }

    /**
     * Loads the cloud's list for mac (a camera's src id; null: all cameras). A clip is waited
     * for when fileId is given (that file) or timestamp is positive (a clip starting at or after
     * it, epoch ms).
     */
    public static void requestRecordedVideos(Context context, final String mac, final String fileId, final long timestamp) {
        final Context appContext = context.getApplicationContext();
        active = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                CoreCloudDef.CoreGetFileListParam param = new CoreCloudDef.CoreGetFileListParam();
                param.szParentFileID = "0";
                param.bRecursion = true;
                CoreCloudDef.CoreFileInfo[] files = CoreCloudAPI.getInstance().getFileList(param, null).pFileInfo;
                if (files == null) {
                    Logger.log(TAG, "file list failed: " + CoreCloudAPI.getInstance().getLastError());
                    send(appContext, "com.privarex.ipc.videofailed", mac);
                    return;
                }
                List<RecordVideoInfo> clips = new ArrayList<RecordVideoInfo>();
                List<String> shared = new ArrayList<String>();
                boolean found = false;
                for (CoreCloudDef.CoreFileInfo file : files) {
                    if (TextUtils.isEmpty(file.szDeviceID)) {
                        continue;
                    }
                    RecordVideoInfo clip = RecordVideoInfo.fromCoreFileInfo(file);
                    CameraInfo camera = CameraManager.getInstance().getCamera(clip.getSrc());
                    if (camera != null) {
                        clip.setDownloadServer(camera.getCloudServerInfo());
                        clip.setTimeZone(camera.getTimeZone());
                        if (camera.isSharedCamera()) {
                            shared.add(camera.getSrcId());
                        }
                    }
                    clips.add(clip);
                    if (mac == null || mac.equalsIgnoreCase(clip.getSrc())) {
                        found |= fileId != null ? fileId.equals(file.szFileID) : timestamp > 0 && file.llStartTime >= timestamp;
                    }
                }
                if (CloudFileHelper.saveRecords(appContext, CloudAccountManager.username, clips, shared)) {
                    send(appContext, "com.privarex.ipc.videochanged", mac);
                }
                if (found) {
                    send(appContext, "com.privarex.ipc.checknew", mac);
                }
                send(appContext, "com.privarex.ipc.videocompleted", mac);
            }
        }, TAG).start();
    }

    private static void send(Context context, String action, String mac) {
        if (!active) {
            return;
        }
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        intent.putExtra("com.privarex.ipc.devid", mac);
        context.sendBroadcast(intent);
    }
}

/*
 * Deletes one file from a camera's cloud storage on a background thread. When the cloud call
 * reports success, it also removes the matching local file record, then passes the numeric result
 * code to the listener on the main thread.
 */
package com.arcsoft.closeli.task;

import com.arcsoft.closeli.IPCamApplication;
import com.arcsoft.closeli.Logger;
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.utils.BaseAsyncTask;
import com.arcsoft.coreapi.sdk.CoreCloudAPI;
import com.arcsoft.homelink.cloud.CloudFileHelper;

/**
 * 删除Cloud中的文件
 */
public class DeleteCloudFileTask extends BaseAsyncTask {

    private ResultListener listener;
    private final String tag = "DeleteCloudFileTask";

    private String itemId;
    private String cameraId;
    private long parentId;

    public DeleteCloudFileTask(String itemId, long parentId, String cameraId, ResultListener listener) {
        this.listener = listener;
        this.itemId = itemId;
        this.parentId =parentId;
        this.cameraId = cameraId;
    }

    @Override
    protected Integer doInBackground(Object[] params) {
        // The execute arguments are cast to String[], but removeFile2 ignores them; the item,
        // parent and camera all come from the constructor.
        return removeFile2((String[]) params);
    }

    @Override
    protected void onPostExecute(Object o) {
        Integer result = (Integer)o;
        notifyResult(result);
    }

    protected Integer removeFile2(String... params) {
        CameraInfo curCamera = CameraManager.getInstance().getCamera(cameraId);
        int result = CoreCloudAPI.getInstance().removeFile(itemId, parentId, curCamera.getCloudServerInfo());
        Logger.log(tag, "removeFile return result="+result + ", itemId="+itemId);
        // Code 30001 is handled the same as 0, so the local record is dropped in both cases; any
        // other code leaves the record in place.
        if(result == 0 || result == 30001)
        {
            // The local record is keyed by a long file ID, so itemId must be a decimal number; new
            // Long throws NumberFormatException otherwise.
            long fileId = new Long (itemId).longValue();
            CloudFileHelper.deleteFileRecord(IPCamApplication.getAppContext(), fileId);
        }
        return result;
    }

    protected void notifyResult(Integer result) {
        Logger.log(tag, "remove file result:" + result);
        if(listener != null) {
            listener.onResult(result);
        }
    }
}

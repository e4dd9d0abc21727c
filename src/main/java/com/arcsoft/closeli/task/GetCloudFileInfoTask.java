/*
 * Fetches the cloud metadata of one file from the given camera's cloud server in the background.
 * It gives the listener both the return code and the file info object.
 */
package com.arcsoft.closeli.task;

import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.Logger;
import com.arcsoft.closeli.utils.BaseAsyncTask;
import com.arcsoft.coreapi.sdk.CoreCloudAPI;
import com.arcsoft.coreapi.sdk.CoreCloudDef.CoreFileInfo;

/**
 * 获取Cloud中的文件信息
 */
public class GetCloudFileInfoTask extends BaseAsyncTask<Void, Void, Object[]> {

    private ClipFileInfoListener listener;
    private long fileId;
    private CameraInfo camera;
    private final String tag = "GetCloudFileInfoTask";

    public GetCloudFileInfoTask(CameraInfo camera, long fileId, ClipFileInfoListener listener) {
        this.camera = camera;
        this.fileId = fileId;
        this.listener = listener;
    }

    @Override
    protected Object[] doInBackground(Void[] params) {
        return getFileInfo2(params);
    }

    @Override
    protected void onPostExecute(Object[] result) {
        notifyResult(result);
    }

    protected Object[] getFileInfo2(Void... params) {
    	Logger.log(tag, String.format("get cloud file info start: id=[%s]", fileId));
    	
        CoreFileInfo cloudFile = new CoreFileInfo();
        // camera must be non-null, because its cloud server info is passed with the lookup; the
        // long ID is sent as a decimal string.
        int result = CoreCloudAPI.getInstance().getFileInfo(String.valueOf(fileId), "", -1L, cloudFile, true, camera.getCloudServerInfo());
        
        Logger.log(tag, String.format("get cloud file info end: result=[%s]", result));
        
        // The info object is returned whatever the code is, so a receiver should check the code
        // before reading its fields.
        return new Object[] {result, cloudFile};
    }

    protected void notifyResult(Object[] result) {
        if(listener != null) {
            // The array positions are fixed by getFileInfo2: index 0 holds the Integer code and
            // index 1 the CoreFileInfo.
            listener.onShareResult((Integer)result[0], (CoreFileInfo)result[1]);
        }
    }
}

/*
 * Renames a recorded file in the cloud for one camera on a background thread and keeps the local
 * record store in step with the outcome. Result 0 updates the stored name, result 30001 removes
 * the local record for fileId, and every result code is handed to the callback on the UI thread.
 */
package com.arcsoft.closeli.task;

import com.arcsoft.closeli.Logger;
import com.arcsoft.closeli.IPCamApplication;
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.utils.BaseAsyncTask;
import com.arcsoft.coreapi.sdk.CoreCloudAPI;
import com.arcsoft.homelink.cloud.CloudFileHelper;
import com.arcsoft.homelink.database.RecordUrlBuilder;

public class RenameCloudFileTask extends BaseAsyncTask<String, Void, Integer> {

	private String newFileName;
	private String fileId;
	private String deviceId;
	private CameraStatusCallback callback;
	private final String logTag = "RenameCloudFileTask";
	
	public RenameCloudFileTask(String fileId, String deviceId, String newFileName, CameraStatusCallback callback) {
		this.fileId = fileId;
		this.deviceId = deviceId;
		// Forces an .mp4 suffix, so "clip" becomes "clip.mp4" while "clip.mp4" is kept as is;
		// newFileName must be non-null.
		if(newFileName.endsWith(".mp4"))
			this.newFileName = newFileName;
		else
			this.newFileName = newFileName+".mp4";
		this.callback = callback;
	}

	@Override
	protected Integer doInBackground(String... params) {
		// deviceId must match a camera known to CameraManager, because its cloud server info is
		// read without a check.
		CameraInfo cameraInfo = CameraManager.getInstance().getCamera(deviceId);
		int res = CoreCloudAPI.getInstance().renameFile(fileId, newFileName, cameraInfo.getCloudServerInfo());
		Logger.log(logTag, "renameFile fileId=" + fileId +", return res="+res);
		if (res == 0) {
			RecordUrlBuilder.updateFileName(IPCamApplication.getAppContext(), IPCamApplication.getAppContext().getContentResolver(), fileId, deviceId, this.newFileName);
		} else if (res == 30001){
			// fileId must be a decimal number here, since Long.valueOf throws on anything else.
			CloudFileHelper.deleteFileRecord(IPCamApplication.getAppContext(), Long.valueOf(fileId));
		}
		return res;
	}

	@Override
	protected void onPostExecute(Integer res) {
		notifyResult(res);
	}

	protected void notifyResult(Integer res) {
		Logger.log(logTag, "rename file result:"+res);
		if(null != callback)
			callback.onResult(res);
	}
}

/*
 * Deletes a span of a camera's cloud timeline on a background thread and tells a listener whether
 * the call returned 0. Each constructor builds the request. doInBackground raises the shared
 * CoreCloudAPI timeout to 150 around the single delete call and restores it afterwards. A
 * cancelled task drops its listener and reports nothing.
 */
package com.arcsoft.closeli.task;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.Logger;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.utils.BaseAsyncTask;
import com.arcsoft.coreapi.sdk.CoreCloudAPI;
import com.arcsoft.coreapi.sdk.LecamCloudAPI;
import com.arcsoft.coreapi.sdk.LecamCloudDef;

public class TimeLineSectionDeleteTask extends BaseAsyncTask<Void, Void, Integer> {
	private LecamCloudDef.SectionDeleteParam deleteParam = null;
	private String deviceId;
	private CameraInfo cameraInfo;
	private SectionDeleteListener listener;
	
	/**
	 * Uses the given start and end times. cameraInfo is dereferenced here, so it must be non-null.
	 */
	public TimeLineSectionDeleteTask(CameraInfo cameraInfo, long startTime, long endTime, SectionDeleteListener listener){
		this.deviceId = cameraInfo.getSrcId();
		this.cameraInfo = cameraInfo;
		this.listener = listener;
		
		deleteParam = new LecamCloudDef.SectionDeleteParam();
		deleteParam.llStartTime = startTime;
		deleteParam.llEndTime = endTime;
		deleteParam.nChannelID = ( int )(AppConfig.timelineChannelId);
		deleteParam.szDeviceId = deviceId;
	}

	/**
	 * Sets only the end time, to the current wall-clock time in milliseconds, and leaves the start
	 * time unset. cameraInfo may be null here, which gives a -1 result.
	 */
	public TimeLineSectionDeleteTask(String deviceId, CameraInfo cameraInfo, SectionDeleteListener listener){
		this.deviceId = deviceId;
		this.cameraInfo = cameraInfo;
		this.listener = listener;
		
		deleteParam = new LecamCloudDef.SectionDeleteParam();
		deleteParam.llEndTime = System.currentTimeMillis();
		deleteParam.nChannelID = ( int )(AppConfig.timelineChannelId);
		deleteParam.szDeviceId = deviceId;
	}
	
	@Override
	protected void onPreExecute() {
		Logger.log("TimeLineSectionDeleteTask", String.format("onPreExecute, DeviceId=[%s]", deviceId));
	}

	@Override
	protected Integer doInBackground(Void... params) {
		Logger.log("TimeLineSectionDeleteTask", String.format("doInBackground start, DeviceId=[%s]", deviceId));
		
		// This return comes before the timeout is changed, so this path needs no restore.
		if (null == cameraInfo) {
			Logger.log("TimeLineSectionDeleteTask", "doInBackground end, CameraInfo is null");
			return -1;
		}
		LecamCloudDef.SectionDeleteParam info = deleteParam;
		Logger.log("TimeLineSectionDeleteTask", String.format("doInBackground before : %s",info.llEndTime));
		long orgTimeout = CoreCloudAPI.getInstance().getTimeout();
		CoreCloudAPI.getInstance().setTimeout(150);
		
		int res = LecamCloudAPI.getInstance().timelineSectionDelete(info, this.cameraInfo.getCloudServerInfo());
		
		Logger.log("TimeLineSectionDeleteTask", String.format("doInBackground end, DeviceId=[%s]", deviceId));
		CoreCloudAPI.getInstance().setTimeout((int) orgTimeout);
		return res;
	}

	@Override
	protected void onPostExecute(Integer result) {
		notifyResult(result);
	}

	protected void notifyResult(Integer result) {
		Logger.log("TimeLineSectionDeleteTask", String.format("onPostExecute, result=[%s]", result));
		
		if (isCancelled()) {
			Logger.log("TimeLineSectionDeleteTask", String.format("onPostExecute, task is cancelled, DeviceId=[%s]", deviceId));
			return;
		}
		
		if (listener != null) {
			// Only 0 is success. A -1 from a missing camera, or any non-zero API result, is
			// reported as a failure.
			boolean succeed = (result != 0) ? false : true;
			listener.onSectionDeleted(this, succeed, result);
		}
	}

	@Override
	protected void onCancelled() {
		Logger.log("TimeLineSectionDeleteTask", String.format("onCancelled, DeviceId=[%s]", deviceId));
		// Together with the isCancelled check in notifyResult, clearing the listener keeps a
		// cancelled task from calling back.
		listener = null;
	}
	
}

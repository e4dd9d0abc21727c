/*
 * Asks the cloud to cut an .mp4 clip from a camera's timeline between two times, can record the
 * clip in the local database, and reports success, the result code and the returned clip ids to a
 * listener. Each constructor builds the request once. doInBackground raises the shared
 * CoreCloudAPI timeout around the call and restores it on every path after the change. onCancelled
 * drops the listener and notifyResult returns early, so a cancelled task reports nothing.
 */
package com.arcsoft.closeli.task;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.Logger;
import com.arcsoft.closeli.IPCamApplication;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.data.TimeRangeInfo;
import com.arcsoft.closeli.utils.BaseAsyncTask;
import com.arcsoft.closeli.utils.TimeFormatter;
import com.arcsoft.coreapi.sdk.CoreCloudAPI;
import com.arcsoft.coreapi.sdk.LecamCloudAPI;
import com.arcsoft.coreapi.sdk.LecamCloudDef;
import com.arcsoft.engine.data.ClipRecord;
import com.arcsoft.homelink.database.RecordUrlBuilder;

public class TimeLineMakeClipTask extends BaseAsyncTask<Void, Void, Integer> {
	private LecamCloudDef.InTimeLineParam timelineParam = null;
	private String deviceId;
	private CameraInfo cameraInfo;
	private TimeLineClipListener listener;

	private Context context;
	private boolean saveToDatabase = false;
	private ClipRecord clipRecord;
	private long recordId;
	/**
	 * Holds the clip ids returned by the make-clip call and is read by notifyResult on the UI
	 * thread. It stays null unless a call returns ids.
	 */
	long [] clipIds = null;
	
	/**
	 * cameraInfo is read at once, so it must be non-null. The title is the formatted start time
	 * plus .mp4. The context is not kept and saveToDatabase stays false, so this path never
	 * inserts a clip record.
	 */
	public TimeLineMakeClipTask(Context context, CameraInfo cameraInfo, long llStartTime, long llEndTime, boolean https, TimeLineClipListener listener){
		this.deviceId = cameraInfo.getSrcId();
		this.cameraInfo = cameraInfo;
		this.listener = listener;
		
		timelineParam = new LecamCloudDef.InTimeLineParam();
		timelineParam.szDeviveID = deviceId;
		timelineParam.ulChannelID = AppConfig.timelineChannelId;
		timelineParam.nSynchronized = https?1:0;
		timelineParam.llStartTime = llStartTime;
		timelineParam.llEndTime = llEndTime;
		timelineParam.pszTitle = TimeFormatter.formatDateTime(context, llStartTime) + ".mp4";
	}

	/**
	 * Takes the device id and times from timeRange and the sync flag from AppConfig. A title of
	 * "Front" becomes "Front.mp4". cameraInfo may be null here, which makes doInBackground return
	 * -1.
	 */
	public TimeLineMakeClipTask(Context context, TimeRangeInfo timeRange, CameraInfo cameraInfo, TimeLineClipListener listener, boolean saveToDatabase, ClipRecord clipRecord, long recordId){
		this.deviceId = timeRange.getDeviceId();
		this.cameraInfo = cameraInfo;
		this.listener = listener;
		
		timelineParam = new LecamCloudDef.InTimeLineParam();
		timelineParam.szDeviveID = deviceId;
		timelineParam.ulChannelID = AppConfig.timelineChannelId;
		timelineParam.nSynchronized = AppConfig.timelineSynchronized?1:0;
		timelineParam.llStartTime = timeRange.getStartTime();
		timelineParam.llEndTime = timeRange.getEndTime();
		timelineParam.pszTitle = (timeRange.getTitle().endsWith(".mp4"))? (timeRange.getTitle()):(timeRange.getTitle()+".mp4");
		this.context = context;
		this.clipRecord = clipRecord;
		this.recordId = recordId;
		this.saveToDatabase = saveToDatabase;
	}
	
	@Override
	protected void onPreExecute() {
		Logger.log("TimeLineMakeClipTask", String.format("onPreExecute, DeviceId=[%s]", deviceId));
		// The event is logged only when the configured analytics type equals the string checked
		// here.
		if("Umeng".equals(AppConfig.productType.getAnalyticsType()))  {
			IPCamApplication.getInstance().logEvent("make_clip");
		}
	}

	@Override
	protected Integer doInBackground(Void... params) {
		
		Logger.log("TimeLineMakeClipTask", String.format("doInBackground start, DeviceId=[%s]", deviceId));
		
		if (null == cameraInfo) {
			Logger.log("TimeLineMakeClipTask", "doInBackground end, CameraInfo is null");
			return -1;
		}
		// info is the same object as timelineParam, so the https flag set next is written into the
		// task's own request.
		LecamCloudDef.InTimeLineParam info = timelineParam;
		info.https = true;
		Logger.log("TimeLineMakeClipTask", String.format("doInBackground start : %s, end : %s",info.llStartTime, info.llEndTime));
		Logger.log("TimeLineMakeClipTask", String.format("doInBackground duration : %s name : %s",info.llEndTime - info.llStartTime,info.pszTitle));
		long orgTimeout = CoreCloudAPI.getInstance().getTimeout();
		// The timeout is raised to 150 for this call only, and each later return restores
		// orgTimeout. The null-camera return above comes before this change, so it needs no
		// restore.
		CoreCloudAPI.getInstance().setTimeout(150);

		info.https = true;
		int error = -1;
		// Runs at most one pass and skips it if the task is already cancelled, in which case error
		// stays -1.
		for (int i=0; !isCancelled()&&i<1;i++) {
			String lastId = "";
			if (!TextUtils.isEmpty(lastId)) {
				Logger.log("TimeLineMakeClipTask", String.format("LastEventId=[%s]",lastId));
				info.ulLastID = Long.parseLong(lastId);
			}

			this.clipIds = LecamCloudAPI.getInstance().timelineMakeClip(info, this.cameraInfo.getCloudServerInfo());
			Logger.log("TimeLineMakeClipTask", "timelineMakeClip result : " + this.clipIds);
			
			if (isCancelled()) {
				CoreCloudAPI.getInstance().setTimeout((int) orgTimeout);
				return 104;
			}
			
			// On a null result the last API error is captured while i is 0. The thread then sleeps
			// one second before the loop ends and that error is returned.
			if (null == clipIds) {//失败则等待1秒
				if (i == 0) {
					error = CoreCloudAPI.getInstance().getLastError();
					Logger.log("TimeLineMakeClipTask", "timelineMakeClip: test getLastError error="+error);
				}
				SystemClock.sleep(1000);
			} else {
				// Only the second constructor can set saveToDatabase and the context that this
				// insert uses.
				if (saveToDatabase) {
					RecordUrlBuilder.insertClip(context, deviceId, clipRecord, recordId);
				}
				CoreCloudAPI.getInstance().setTimeout((int) orgTimeout);
				return 0;
			}
		}
		
		Logger.log("TimeLineMakeClipTask", String.format("doInBackground end, DeviceId=[%s]", deviceId));
		CoreCloudAPI.getInstance().setTimeout((int) orgTimeout);
		return error;
	}

	@Override
	protected void onPostExecute(Integer result) {
		notifyResult(result);
	}

	@Override
	protected void onCancelled() {
		Logger.log("TimeLineMakeClipTask", String.format("onCancelled, DeviceId=[%s]", deviceId));
		listener = null;
	}
	
	protected void notifyResult(Integer result) {
		Logger.log("TimeLineMakeClipTask", String.format("onPostExecute, DeviceId=[%s]", deviceId));
		
		if (isCancelled()) {
			Logger.log("TimeLineMakeClipTask", String.format("onPostExecute, task is cancelled, DeviceId=[%s]", deviceId));
			return;
		}
		
		if (listener != null) {
			// Only 0 counts as success. On the non-cancelled failure paths, which return -1 or an
			// error code from getLastError, clipIds is still null when it reaches the listener.
			boolean succeed = (result != 0) ? false : true;
			listener.onClipResult(this, succeed, result, clipIds);
		}
	}
}

/*
 * Fetches a camera's timeline sections from the cloud page by page on a background thread, handing
 * each page to a TimelineListener as it arrives. The first request uses the input's end time as
 * its last time, and each later request continues from the start time of the last section in the
 * previous page. Fetching stops when the server reports no more, returns a nonzero code or the
 * task is cancelled. If the task was not cancelled, the listener is then told that loading is
 * done. running is true from onPreExecute until onPostExecute or onCancelled.
 */
package com.arcsoft.closeli.task;

import android.os.SystemClock;

import com.arcsoft.closeli.Logger;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.utils.BaseAsyncTask;
import com.arcsoft.coreapi.sdk.LecamCloudAPI;
import com.arcsoft.coreapi.sdk.LecamCloudDef;

public class TimelineSectionTask
	extends BaseAsyncTask<Void, Void, Void> {
	private String deviceId;
	private CameraInfo cameraInfo;
	private TimelineListener listener;
	/**
	 * Pause between page requests in milliseconds; 0 or less means no pause.
	 */
	private int delayMs = 0;

	private boolean running = false;
	private LecamCloudDef.InTimeLineParam timelineParam = null;

	public TimelineSectionTask(LecamCloudDef.InTimeLineParam inParam, CameraInfo cameraInfo, TimelineListener listener) {
		timelineParam = inParam;
		// A null inParam leaves deviceId empty; deviceId is used only for logging.
		deviceId = timelineParam != null ? timelineParam.szDeviveID : "";
		this.cameraInfo = cameraInfo;
		this.listener = listener;
	}

	public TimelineSectionTask(LecamCloudDef.InTimeLineParam inParam, CameraInfo cameraInfo, TimelineListener listener, int delayMs) {
		timelineParam = inParam;
		deviceId = timelineParam != null ? timelineParam.szDeviveID : "";
		this.cameraInfo = cameraInfo;
		this.listener = listener;
		this.delayMs = delayMs;
	}

	@Override
	protected void onPreExecute() {
		Logger.log("GetTimelineSectionListTask", String.format("onPreExecute, DeviceId=[%s]", deviceId));
		running = true;
	}

	protected Void doInBackground(Void... params) {
		Logger.log("GetTimelineSectionListTask", String.format("doInBackground start, DeviceId=[%s]", deviceId));
		if (cameraInfo != null) {
			// startPara is the caller's own object, not a copy, so the changes to llLastTime,
			// https and llPageSize below remain visible to the caller.
			LecamCloudDef.InTimeLineParam startPara = timelineParam;
			long id = timelineParam.llEndTime;

			while (!isCancelled()) {
				Logger.log("GetTimelineSectionListTask", String.format("LastSectionId=[%s]", id));
				startPara.llLastTime = id;
				startPara.https = true;

				LecamCloudDef.OutTimeLineParam param = new LecamCloudDef.OutTimeLineParam();
				int ret = LecamCloudAPI.getInstance().getTimeLineSectionList(
					startPara, param, cameraInfo.getCloudServerInfo());

				// A nonzero code ends the loop without reporting it; onPostExecute still calls
				// onTimelineLoaded when the task was not cancelled.
				if (isCancelled() || ret != 0) {
					break;
				}

				if (listener != null) {
					// Each page is delivered before the next request is made.
					listener.onTimelinePage(this, param);
				}
				logSectionResult(param);

				// A page with more data but a null section array also stops the loop, since there
				// is no last section to continue from.
				if (!param.bHasMore || param.sectionInfo == null) {
					break;
				}
				// The next page continues from the start time of the last section here: e.g. if
				// that section starts at 1000, the next request sends llLastTime 1000.
				id = param.sectionInfo[param.sectionInfo.length - 1].llStartTime;
				// Later pages ask for 1000 sections; the first page uses whatever size the caller
				// set.
				startPara.llPageSize = 1000;

				if (delayMs > 0) {
					SystemClock.sleep(delayMs);
				}
			}
		} else{
			Logger.log("GetTimelineSectionListTask", "doInBackground end, CameraInfo is null");
			return null;
		}

		Logger.log("GetTimelineSectionListTask", String.format("doInBackground end, DeviceId=[%s]", deviceId));
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		Logger.log("GetTimelineSectionListTask", String.format("onPostExecute, DeviceId=[%s]", deviceId));
		// A cancelled task only logs and skips onTimelineLoaded.
		if (isCancelled()) {
			Logger.log("GetTimelineSectionListTask", String.format("onPostExecute, task is cancelled, DeviceId=[%s]", deviceId));
		} else if (listener != null) {
			listener.onTimelineLoaded(TimelineSectionTask.this);
		}

		running = false;
	}

	@Override
	protected void onCancelled() {
		Logger.log("GetTimelineSectionListTask", String.format("onCancelled, DeviceId=[%s]", deviceId));
		// With the listener cleared, the null check in the loop stops any further page callbacks
		// from this task.
		listener = null;
		running = false;
	}

	public boolean isRunning() {
		return running;
	}

	private void logSectionResult(LecamCloudDef.OutTimeLineParam info) {
		if (info != null) {
			StringBuilder sb = new StringBuilder();
			sb.append("GetTimelineSectionResult: ");
			sb.append(String.format(
				"DeviceId=[%s], Start=[%s], End=[%s], Size=[%s], More=[%s]; ",
				info.szDeviveID, info.llStartTime, info.llEndTime, info.llPageSize, info.bHasMore));
			if (info.sectionInfo != null) {
				sb.append(String.format("SectionInfoSize=[%s]; ", info.sectionInfo.length));
			}

			Logger.log("GetTimelineSectionListTask", sb.toString());
		}
	}
}

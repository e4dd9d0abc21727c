package com.arcsoft.closeli.task;

import com.arcsoft.closeli.record.RecordEntry;
import com.arcsoft.coreapi.sdk.LecamCloudDef;

public interface TimelineListener {
	boolean isActive();

	void onTimelineLoaded(TimelineSectionTask task);

	void onTimelinePage(TimelineSectionTask task, LecamCloudDef.OutTimeLineParam param);

	void onRecordLoaded(RecordEntry loader);

	void onRecordPage(RecordEntry loader, LecamCloudDef.OutTimeLineParam result);
}

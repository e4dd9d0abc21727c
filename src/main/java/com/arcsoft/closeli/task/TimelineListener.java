/*
 * Callbacks by which TimelineSectionTask reports each fetched page and the end of loading.
 */
package com.arcsoft.closeli.task;

import com.arcsoft.coreapi.sdk.LecamCloudDef;

public interface TimelineListener {
	boolean isActive();

	void onTimelineLoaded(TimelineSectionTask task);

	void onTimelinePage(TimelineSectionTask task, LecamCloudDef.OutTimeLineParam param);
}

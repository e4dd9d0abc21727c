package com.arcsoft.closeli.task;

import com.arcsoft.coreapi.sdk.LecamCloudDef;

/**
 * Hears the PlaybackTimelineLoader: the first timeline page of a load ("received") or of a refresh
 * ("updated"), the sections merged in for a time range, and the end of a load.
 */
public interface TimelineLoadListener {
    void onTimelineReceived(LecamCloudDef.OutTimeLineParam param);

    void onSectionsReceived(long from, long to);

    void onTimelineUpdated(LecamCloudDef.OutTimeLineParam param);

    void onSectionsUpdated(long from, long to);

    void onLoadFinished(long from, long to);
}

package com.arcsoft.closeli.data;

import java.io.Serializable;

/**
 * A time range of a camera's recordings (an event, or a stretch picked on the timeline): the camera
 * ({@code deviceId} = its src id), start and end (ms), a title and the server its files are on.
 */
public class TimeRangeInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private final String deviceId;
    private final long startTime;
    private final long endTime;
    private final String title;
    private final String downloadServer;

    public TimeRangeInfo(String deviceId, long startTime, long endTime, String title, String downloadServer) {
        this.deviceId = deviceId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.title = title;
        this.downloadServer = downloadServer;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getTitle() {
        return title;
    }

    public String getDownloadServer() {
        return downloadServer;
    }
}

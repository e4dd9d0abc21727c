/*
 * Names the operations that EventTracker times, each with its own start time set at its Step1.
 */
package com.arcsoft.closeli.tracking;

/**
 * The app's timed operations.
 */
public enum TrackEvent {
    CloudLogin, Register, AddNewCamera, CameraTurnOnOff, GetCameraInfo, GetCameraList, GetEventThumbnail,
    GetEventsList, GetFirstThumbnail, GetSectionThumbnail, GetTimeLine, LivePreview, PlayRecordedVideo, Rename,
    TimeLinePreview, UpdateCameraThumbnail
}

package com.arcsoft.closeli.data;

import com.arcsoft.coreapi.sdk.LecamCloudDef;

import java.util.ArrayList;
import java.util.List;

/**
 * One record on a camera's timeline: a recorded section (start, length) or an event (motion,
 * sound, face...) of camera {@code source}, with the point to start playing it from.
 */
public class CameraDataStore implements Cloneable {
    private Long startTime;
    private Long duration;
    private LecamCloudDef.EventInfo event;
    private LecamCloudDef.SectionInfo section;
    private final String source;
    private long seekTime = -1;
    /** Events of the record, oldest first (an event record holds its own event). */
    private final List<LecamCloudDef.EventInfo> events = new ArrayList<LecamCloudDef.EventInfo>();
    private String cloudAccount = "";

    /** An event of camera {@code source}. */
    public CameraDataStore(LecamCloudDef.EventInfo event, String source) {
        this(event.llStartTime, event.llEndTime - event.llStartTime, event, source);
    }

    /** The part of an event from {@code start} on. */
    public CameraDataStore(long start, long duration, LecamCloudDef.EventInfo event, String source) {
        this.startTime = start;
        this.duration = duration;
        this.event = event;
        this.source = source;
        if (event != null) {
            events.add(event);
            cloudAccount = event.szDownloadServer;
        }
    }

    /** The part of a section from {@code start} on. */
    public CameraDataStore(long start, long duration, LecamCloudDef.SectionInfo section, String source) {
        this.startTime = start;
        this.duration = duration;
        this.section = section;
        this.source = source;
    }

    public Long getStartTime() {
        return startTime;
    }

    public Long getDuration() {
        return duration;
    }

    public long getEndTime() {
        return startTime + duration;
    }

    /** The camera's src id. */
    public String getSource() {
        return source;
    }

    /** Id of the record: the event id, or the section's start time. */
    public String getId() {
        if (event != null) {
            return event.szEventId;
        }
        return String.valueOf(section != null ? section.llStartTime : startTime);
    }

    public boolean isEvent() {
        return event != null;
    }

    public LecamCloudDef.EventInfo getEvent() {
        return event;
    }

    /** The section the record lies in (null for an event outside any known section). */
    public LecamCloudDef.SectionInfo getSection() {
        return section;
    }

    public void setSection(LecamCloudDef.SectionInfo section) {
        this.section = section;
    }

    /** Server of the record's files and thumbnails. */
    public String getCloudAccount() {
        return cloudAccount;
    }

    public void setCloudAccount(String server) {
        cloudAccount = server;
    }

    public void addEvent(LecamCloudDef.EventInfo info) {
        events.add(info);
    }

    public LecamCloudDef.EventInfo getFirstEvent() {
        return events.isEmpty() ? null : events.get(0);
    }

    /** The last of several events; null when the record holds fewer than two. */
    public LecamCloudDef.EventInfo getLastEvent() {
        return events.size() < 2 ? null : events.get(events.size() - 1);
    }

    /** Where playing starts (the record's start unless moved). */
    public long getSeekTime() {
        return seekTime >= 0 ? seekTime : startTime;
    }

    public void setSeekTime(long time) {
        seekTime = time;
    }

    /** A copy of this record that plays from {@code time} (the loader's own record stays as it is). */
    public CameraDataStore seekingTo(long time) {
        try {
            CameraDataStore copy = (CameraDataStore) clone();
            copy.setSeekTime(time);
            return copy;
        } catch (CloneNotSupportedException e) {
            return this;
        }
    }

    /** Ids of the cloud files to play, ';'-separated: the event's id or the section's start. */
    public String getPlaybackKey() {
        StringBuilder ids = new StringBuilder();
        if (events.isEmpty()) {
            ids.append(getId());
        }
        for (LecamCloudDef.EventInfo e : events) {
            if (ids.length() > 0) {
                ids.append(';');
            }
            ids.append(e.szEventId);
        }
        return ids.toString();
    }

    /** True when a face was recognized in the record's events. */
    public boolean hasFaces() {
        return !getFaceIds().isEmpty();
    }

    public List<String> getFaceIds() {
        List<String> ids = new ArrayList<String>();
        for (LecamCloudDef.EventInfo e : events) {
            if (e.szPersonId != null && e.szPersonId.length() > 0 && !ids.contains(e.szPersonId)) {
                ids.add(e.szPersonId);
            }
        }
        return ids;
    }

    /*
     * States the cloud can mark a record with when it holds no video (camera firmware too old, not
     * recording, recording turned off by hand or by schedule). Records are built from the cloud's
     * sections and events, which are recorded video, so none of them is set.
     */
    public boolean needsUpdate() {
        return false;
    }

    public boolean isNotRecording() {
        return false;
    }

    public boolean isRecordingOffByManual() {
        return false;
    }

    public boolean isRecordingOffBySchedule() {
        return false;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}

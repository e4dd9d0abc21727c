package com.arcsoft.closeli.task;

import com.arcsoft.closeli.Logger;
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.data.CameraDataStore;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.utils.BaseAsyncTask;
import com.arcsoft.coreapi.sdk.LecamCloudAPI;
import com.arcsoft.coreapi.sdk.LecamCloudDef;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The recorded timeline of the camera being played (one at a time): its sections and events as the
 * cloud lists them, loaded by time range and kept sorted by start. Listeners hear each load on the
 * main thread.
 */
public class PlaybackTimelineLoader {
    private static PlaybackTimelineLoader instance;

    private final List<TimelineLoadListener> listeners = new CopyOnWriteArrayList<TimelineLoadListener>();
    private final List<LecamCloudDef.SectionInfo> sections = new ArrayList<LecamCloudDef.SectionInfo>();
    private final List<LecamCloudDef.EventInfo> events = new ArrayList<LecamCloudDef.EventInfo>();
    private String deviceId;
    private boolean initialLoad = true;
    private boolean loadedOnce;
    private int running;
    private long rangeStart;
    private long rangeEnd;
    /** Tasks of the current camera; a reset cancels them. */
    private final List<BaseAsyncTask<?, ?, ?>> tasks = new ArrayList<BaseAsyncTask<?, ?, ?>>();

    public static synchronized PlaybackTimelineLoader getInstance() {
        if (instance == null) {
            instance = new PlaybackTimelineLoader();
        }
        return instance;
    }

    public void setDeviceId(String srcId) {
        if (deviceId == null || !deviceId.equalsIgnoreCase(srcId)) {
            reset();
            deviceId = srcId;
        }
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void addListener(TimelineLoadListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(TimelineLoadListener listener) {
        listeners.remove(listener);
    }

    /** True until the first timeline of the camera has arrived. */
    public boolean isInitialLoad() {
        return initialLoad;
    }

    /** True once a load has finished and none runs. */
    public boolean isReady() {
        return loadedOnce && running == 0;
    }

    public boolean isLoading() {
        return running > 0;
    }

    /** Forgets the camera's timeline and stops its loads. */
    public synchronized void reset() {
        for (BaseAsyncTask<?, ?, ?> task : tasks) {
            task.cancel(true);
        }
        tasks.clear();
        sections.clear();
        events.clear();
        running = 0;
        initialLoad = true;
        loadedOnce = false;
        rangeStart = rangeEnd = 0;
    }

    /** Sets the loaded range of sections ({@code sections} true) or events to from..to, dropping the rest. */
    public synchronized void resetRange(long from, long to, boolean sectionRange) {
        if (sectionRange) {
            for (int i = sections.size() - 1; i >= 0; i--) {
                if (sections.get(i).llEndTime < from || sections.get(i).llStartTime > to) {
                    sections.remove(i);
                }
            }
            rangeStart = from;
            rangeEnd = to;
        } else {
            for (int i = events.size() - 1; i >= 0; i--) {
                if (events.get(i).llStartTime < from || events.get(i).llStartTime > to) {
                    events.remove(i);
                }
            }
        }
    }

    /** Loads sections and events of from..to (sections only when {@code cloud} is false: local recordings list no events). */
    public void loadTimeline(long from, long to, int pageSize, boolean showLoading, boolean cloud) {
        load(from, to, from, to, pageSize, cloud, !initialLoad);
    }

    /** Loads events of from..to and sections of sectionFrom..sectionTo (the newer part of a timeline already shown). */
    public void loadTimelineWithPadding(long from, long to, long sectionFrom, long sectionTo, int pageSize, boolean showLoading, boolean cloud) {
        load(from, to, sectionFrom, sectionTo, pageSize, cloud, true);
    }

    /** Loads from..to again, replacing what is known of it. */
    public void forceLoadTimeline(long from, long to, boolean update) {
        load(from, to, from, to, 1000, true, update && !initialLoad);
    }

    /** Loads the range known so far again (another screen changed the recordings). */
    public void reload() {
        if (deviceId != null && rangeEnd > rangeStart) {
            forceLoadTimeline(rangeStart, rangeEnd, true);
        }
    }

    private CameraInfo camera() {
        return deviceId == null ? null : CameraManager.getInstance().getCamera(deviceId);
    }

    private synchronized void load(final long from, final long to, final long sectionFrom, final long sectionTo, int pageSize,
                                   final boolean withEvents, final boolean update) {
        final CameraInfo camera = camera();
        if (camera == null) {
            return;
        }
        rangeStart = rangeStart == 0 ? sectionFrom : Math.min(rangeStart, sectionFrom);
        rangeEnd = Math.max(rangeEnd, sectionTo);
        running++;
        LecamCloudDef.InTimeLineParam in = new LecamCloudDef.InTimeLineParam();
        in.szDeviveID = camera.getSrcId();
        in.llStartTime = sectionFrom;
        in.llEndTime = sectionTo;
        in.llPageSize = pageSize > 0 ? pageSize : 1000;
        in.https = true;
        final List<LecamCloudDef.OutTimeLineParam> pages = new ArrayList<LecamCloudDef.OutTimeLineParam>();
        TimelineSectionTask task = new TimelineSectionTask(in, camera, new TimelineListener() {
            @Override
            public boolean isActive() {
                return camera.getSrcId().equalsIgnoreCase(deviceId);
            }

            @Override
            public void onTimelineLoaded(TimelineSectionTask t) {
                tasks.remove(t);
                if (!isActive()) {
                    return;
                }
                mergeSections(pages, sectionFrom, sectionTo);
                LecamCloudDef.OutTimeLineParam first = pages.isEmpty() ? null : pages.get(0);
                boolean updating = update && !initialLoad;
                initialLoad = false;
                for (TimelineLoadListener l : listeners) {
                    if (updating) {
                        l.onTimelineUpdated(first);
                        l.onSectionsUpdated(sectionFrom, sectionTo);
                    } else {
                        l.onTimelineReceived(first);
                        l.onSectionsReceived(sectionFrom, sectionTo);
                    }
                }
                if (withEvents) {
                    loadEvents(camera, from, to);
                } else {
                    finished(from, to);
                }
            }

            @Override
            public void onTimelinePage(TimelineSectionTask t, LecamCloudDef.OutTimeLineParam param) {
                synchronized (pages) {
                    pages.add(param);
                }
            }
        });
        tasks.add(task);
        task.execute();
    }

    private void loadEvents(final CameraInfo camera, final long from, final long to) {
        BaseAsyncTask<Void, Void, LecamCloudDef.EventInfo[]> task = new BaseAsyncTask<Void, Void, LecamCloudDef.EventInfo[]>() {
            @Override
            protected LecamCloudDef.EventInfo[] doInBackground(Void... params) {
                return LecamCloudAPI.getInstance().getEventList(camera.getSrcId(), from, to, 0, camera.getCloudServerInfo());
            }

            @Override
            protected void onPostExecute(LecamCloudDef.EventInfo[] result) {
                tasks.remove(this);
                if (!camera.getSrcId().equalsIgnoreCase(deviceId)) {
                    return;
                }
                mergeEvents(result, from, to);
                finished(from, to);
            }
        };
        tasks.add(task);
        task.execute();
    }

    private void finished(long from, long to) {
        running = Math.max(0, running - 1);
        loadedOnce = true;
        Logger.log("PlaybackTimelineLoader", String.format("timeline of %s: %s sections, %s events", deviceId, sections.size(), events.size()));
        for (TimelineLoadListener l : listeners) {
            l.onLoadFinished(from, to);
        }
    }

    private synchronized void mergeSections(List<LecamCloudDef.OutTimeLineParam> pages, long from, long to) {
        for (int i = sections.size() - 1; i >= 0; i--) {
            LecamCloudDef.SectionInfo s = sections.get(i);
            if (s.llStartTime < to && s.llEndTime > from) {
                sections.remove(i);
            }
        }
        for (LecamCloudDef.OutTimeLineParam page : pages) {
            if (page != null && page.sectionInfo != null) {
                Collections.addAll(sections, page.sectionInfo);
            }
        }
        Collections.sort(sections, new Comparator<LecamCloudDef.SectionInfo>() {
            @Override
            public int compare(LecamCloudDef.SectionInfo a, LecamCloudDef.SectionInfo b) {
                return Long.compare(a.llStartTime, b.llStartTime);
            }
        });
    }

    private synchronized void mergeEvents(LecamCloudDef.EventInfo[] list, long from, long to) {
        if (list == null) {
            return;
        }
        for (int i = events.size() - 1; i >= 0; i--) {
            long start = events.get(i).llStartTime;
            if (start >= from && start <= to) {
                events.remove(i);
            }
        }
        Collections.addAll(events, list);
        Collections.sort(events, new Comparator<LecamCloudDef.EventInfo>() {
            @Override
            public int compare(LecamCloudDef.EventInfo a, LecamCloudDef.EventInfo b) {
                return Long.compare(a.llStartTime, b.llStartTime);
            }
        });
    }

    /** The sections known, oldest first (a copy). */
    public synchronized List<LecamCloudDef.SectionInfo> getSections() {
        return new ArrayList<LecamCloudDef.SectionInfo>(sections);
    }

    /** The events known, oldest first (a copy). */
    public synchronized List<LecamCloudDef.EventInfo> getEvents() {
        return new ArrayList<LecamCloudDef.EventInfo>(events);
    }

    private CameraDataStore record(LecamCloudDef.SectionInfo s, long from) {
        long start = Math.max(from, s.llStartTime);
        CameraDataStore record = new CameraDataStore(start, s.llEndTime - start, s, deviceId);
        CameraInfo camera = camera();
        if (camera != null) {
            record.setCloudAccount(camera.getCloudServerInfo());
        }
        return record;
    }

    /** The section holding {@code time}, null when nothing was recorded then. */
    public synchronized CameraDataStore findSection(long time) {
        for (LecamCloudDef.SectionInfo s : sections) {
            if (s.llStartTime <= time && s.llEndTime >= time) {
                return record(s, s.llStartTime);
            }
        }
        return null;
    }

    /** The sections from the one holding {@code time} (or the next one after it) to the newest. */
    public synchronized List<CameraDataStore> getSectionsAt(long time) {
        List<CameraDataStore> list = new ArrayList<CameraDataStore>();
        for (LecamCloudDef.SectionInfo s : sections) {
            if (s.llEndTime >= time) {
                list.add(record(s, s.llStartTime));
            }
        }
        return list;
    }

    /** The section being recorded now (it reaches the last minute), null when the camera records nothing now. */
    public synchronized CameraDataStore getCurrentSection() {
        long now = System.currentTimeMillis();
        for (LecamCloudDef.SectionInfo s : sections) {
            if (s.llEndTime >= now - 60000L && s.llStartTime <= now) {
                return record(s, s.llStartTime);
            }
        }
        return null;
    }

    /** The event covering {@code time} (the latest starting one), null when none. */
    public synchronized LecamCloudDef.EventInfo findEvent(long time) {
        LecamCloudDef.EventInfo found = null;
        for (LecamCloudDef.EventInfo e : events) {
            if (e.llStartTime <= time && e.llEndTime >= time) {
                found = e;
            }
        }
        return found;
    }

    /** Type codes ("1" motion, "2" sound, "3" face) of the events covering {@code time}. */
    public List<String> getRecordTypes(long time) {
        return getRecordTypesWithEvents(time, null);
    }

    /** As getRecordTypes; the events with faces are added to {@code faceEvents} (when given). */
    public synchronized List<String> getRecordTypesWithEvents(long time, List<CameraDataStore> faceEvents) {
        List<String> types = new ArrayList<String>();
        for (LecamCloudDef.EventInfo e : events) {
            if (e.llStartTime <= time && e.llEndTime >= time) {
                if (!types.contains(e.szType)) {
                    types.add(e.szType);
                }
                if (faceEvents != null && e.szPersonId != null && e.szPersonId.length() > 0) {
                    faceEvents.add(new CameraDataStore(e, deviceId));
                }
            }
        }
        return types;
    }

    /** Start of the newest section, 0 without any. */
    public synchronized long getLastSectionTimestamp() {
        return sections.isEmpty() ? 0 : sections.get(sections.size() - 1).llStartTime;
    }

    /** Start of the newest event, 0 without any. */
    public synchronized long getLastEventTimestamp() {
        return events.isEmpty() ? 0 : events.get(events.size() - 1).llStartTime;
    }
}

/*
 * Groups camera event records into titled lists for an expandable event list and keeps that list's
 * scroll state. reloadEvents and setEventType both filter the data store's record list to the
 * selected time window and event type, sort it, then, under the shared lock, add each new event to
 * the EventListManager keyed by the event's formatted start time, creating one when the title is
 * new. After grouping they expand the groups, reapply saved positions through restoreGroupState
 * and restoreListPosition, and call requestEvents to ask the data store for more records.
 * saveState writes the per-group and list positions that those restore methods read back.
 */
package com.arcsoft.closeli;

import android.view.View;

import com.arcsoft.closeli.data.CameraDataStore;
import com.arcsoft.closeli.data.EventRecordList;
import com.arcsoft.closeli.data.EventStartTimeComparator;
import com.arcsoft.closeli.tracking.EventTracker;
import com.arcsoft.closeli.tracking.TrackEvent;
import com.arcsoft.closeli.tracking.TrackStep;
import com.arcsoft.closeli.utils.BaseAsyncTask;
import com.arcsoft.closeli.utils.TimeFormatter;
import com.arcsoft.closeli.widget.Timeline;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

public class EventGroupManager {
    /**
     * The list view, adapter, filter settings and data store used here are all reached through
     * this activity.
     */
    final EventsActivity activity;
    /**
     * Guards eventGroups while applyEvents fills it and setEventType clears it; each holder
     * releases it in a finally block.
     */
    ReentrantLock lock;

    /**
     * Group title to its event list. As a LinkedHashMap it iterates in the order titles were first
     * added, and getGroupKeys and getGroup rely on that order to turn a group index into a group.
     */
    Map<String, EventListManager> eventGroups;

    public EventGroupManager(EventsActivity activity2) {
        activity = activity2;
        lock = new ReentrantLock();
        eventGroups = new LinkedHashMap<>();
    }

    @Override
    public Object clone() {
        return copy();
    }

    /**
     * When the store has no records, it asks for a fresh load that clears existing records.
     * Otherwise it rebuilds the groups from the cached records in a task and then asks for more
     * records up to the last event shown.
     */
    public void reloadEvents() {
        // Start of the window: selectedTime minus dayCount - 1 whole days of 86400000 ms. With a
        // dayCount of 7 that is 6 × 86400000 = 518400000 ms before selectedTime.
        final long rangeStart = activity.selectedTime - (Timeline.dayCount - 1) * 86400000L;
        final EventRecordList records = activity.dataStore.getRecordList();
        if (records == null || records.size() == 0) {
            // The load ends at the start of the selected day; true clears records already held and
            // shows the loading view.
            requestEvents(rangeStart, TimeFormatter.getDayStart(activity.selectedTime).longValue(), true);
        } else {
            // doInBackground runs buildEvents, onPostExecute hands its list to applyEvents, and
            // onPreExecute shows the loading view, which applyEvents hides first.
            new BaseAsyncTask() {

                @Override
                protected Object doInBackground(Object[] objects) {
                    return buildEvents((Void[]) objects);


                }

                @Override
                protected void onPostExecute(Object o) {
                    applyEvents((List<CameraDataStore>) o);
                }

                @Override
                protected void onPreExecute() {
                    activity.showLoading();
                }

                // Collects records from the store's list that end at or after rangeStart and pass
                // the event type filter, then sorts them with EventStartTimeComparator; the
                // returned list is what applyEvents groups.
                protected List<CameraDataStore> buildEvents(Void... params) {
                    List<CameraDataStore> data = new ArrayList<CameraDataStore>();

                    int count = 0;
                    if (records != null) {
                        count = records.size();
                    }

                    Logger.log("EventsActivity", "re-computing event data from timeline count " + count);

                    for (int i = 0; i < count; i++) {
                        CameraDataStore s = records.get(i);
                        // A record is kept if start plus duration reaches rangeStart, so one that
                        // began earlier but runs into the window stays; only records ending
                        // strictly before it are dropped.
                        if (s.getStartTime() + s.getDuration() < rangeStart) continue;

                        // For eventType 1, 2 or 3 only records whose szType string equals that
                        // number pass; e.g. eventType 2 skips a record with szType "1". Any other
                        // eventType keeps every record.
                        if (activity.eventType == 1 && !"1".equals(s.getEvent().szType)) continue;
                        if (activity.eventType == 2 && !"2".equals(s.getEvent().szType)) continue;
                        if (activity.eventType == 3 && !"3".equals(s.getEvent().szType)) continue;

                        data.add(s);
                    }

                    Logger.log("EventsActivity", "re-computing event data sorting");
                    Collections.sort(data, new EventStartTimeComparator());
                    return data;
                }

                // Runs after buildEvents: hides the loading view, then under the lock merges the
                // events into the activity's group manager, refreshes the list and requests
                // further records.
                protected void applyEvents(List<CameraDataStore> list) {
                    activity.hideLoading();

                    Logger.log("EventsActivity", "re-computing event data");

                    lock.lock();
                    try {
                        for (CameraDataStore s : list) {

                            if (!activity.isNewEvent(s.getEvent())) continue;

                            // The title is both the group heading and its key in eventGroups, so
                            // events whose start times format to the same string share one group.
                            // With useTimeZoneOffset the offset is added to llStartTime before
                            // formatting; AppConfig.useDayTitle picks a day format over a time
                            // format.
                            String title = null;
                            if (activity.useTimeZoneOffset) {
                                if (AppConfig.useDayTitle) {
                                    title = TimeFormatter.formatDay(activity, s.getEvent().llStartTime + activity.timeZoneOffset);
                                } else {
                                    title = TimeFormatter.formatTime(activity, s.getEvent().llStartTime + activity.timeZoneOffset);
                                }
                            } else {
                                if (AppConfig.useDayTitle) {
                                    title = TimeFormatter.formatDayAlt(activity, s.getEvent().llStartTime);
                                } else {
                                    title = TimeFormatter.formatTimeAlt(activity, s.getEvent().llStartTime);
                                }
                            }

                            // dataChanged makes restoreGroupState rebind this group's adapter.
                            if (activity.groupManager.eventGroups.containsKey(title)) {
                                activity.groupManager.eventGroups.get(title).addEvent(s.getEvent(), s.getSource());
                                activity.groupManager.eventGroups.get(title).dataChanged = true;
                            } else {
                                EventListManager groupList = new EventListManager(activity);
                                groupList.setTitle(title);
                                groupList.addEvent(s.getEvent(), s.getSource());
                                groupList.dataChanged = true;
                                activity.groupManager.eventGroups.put(title, groupList);
                            }
                        }

                        Logger.log("EventsActivity", "re-computing event data end");

                        // Expands each group the adapter reports that is not already expanded, so
                        // newly created groups open as well as existing ones.
                        for (int i = 0; i < activity.groupAdapter.getGroupCount(); i++) {
                            if (!activity.listView.isGroupExpanded(i))
                                activity.listView.expandGroup(i);
                        }

                        // Reapplies saved per-group positions and rebinds changed groups before
                        // restoring the outer list position, then tells the group adapter to
                        // redraw.
                        activity.groupManager.restoreGroupState();
                        activity.groupManager.restoreListPosition();
                        activity.groupAdapter.notifyDataSetChanged();

                        // With events shown, it asks for records from rangeStart up to the start
                        // time of the last event in the sorted list, keeping existing records;
                        // with none, it falls back to a clearing load up to the start of the
                        // selected day.
                        if (list.size() > 0) {
                            requestEvents(rangeStart, list.get(list.size() - 1).getEvent().llStartTime, false);
                        } else {
                            requestEvents(rangeStart, TimeFormatter.getDayStart(activity.selectedTime).longValue(), true);
                        }
                    } finally {
                        lock.unlock();
                    }
                }
            }.execute(new Void[0]);
        }
    }

    /**
     * Switches the event type filter and rebuilds the groups from the cached records. Unlike
     * reloadEvents, it keeps the task in activity.loadTask, toggles the empty view, and issues no
     * clearing load when nothing matches.
     */
    public void setEventType(int type) {
        final long rangeStart = activity.selectedTime - (Timeline.dayCount - 1) * 86400000L;

        // In edit mode only the new type is stored; the groups are left as they are and nothing is
        // reloaded.
        if (activity.viewMode.isEditMode()) {
            activity.eventType = type;
            return;
        }

        // Groups are cleared and the adapter notified before the rebuild, so the list shows
        // nothing from the previous filter while the task runs.
        lock.lock();
        try {
            activity.groupManager.eventGroups.clear();
            activity.groupAdapter.notifyDataSetChanged();
        } finally {
            lock.unlock();
        }

        final EventRecordList records = activity.dataStore.getRecordList();

        // A different type cancels the task kept from an earlier call and drops it; with the same
        // type the old reference is simply overwritten below.
        if (activity.eventType != type) {
            if (activity.loadTask != null) {
                activity.loadTask.cancel(true);
                activity.loadTask = null;
            }
        }

        activity.eventType = type;
        // Same filter, sort and grouping as the task in reloadEvents; buildEvents reads
        // activity.eventType, which has just been set to the new type.
        activity.loadTask = new BaseAsyncTask() {

            @Override
            protected Object doInBackground(Object[] params) {
                return buildEvents((Void[]) params);
            }

            @Override
            protected void onPostExecute(Object o) {
                applyEvents((List<CameraDataStore>) o);
            }

            @Override
            protected void onPreExecute() {
                activity.showLoading();
            }

            protected List<CameraDataStore> buildEvents(Void... voids) {
                List<CameraDataStore> data = new ArrayList<CameraDataStore>();

                int count = 0;
                if (records != null) {
                    count = records.size();
                }

                Logger.log("EventsActivity", "re-computing event data from timeline count " + count);

                for (int i = 0; i < count; i++) {
                    CameraDataStore s = records.get(i);
                    if (s.getStartTime() + s.getDuration() < rangeStart)
                        continue;

                    if (activity.eventType == 1 && !"1".equals(s.getEvent().szType))
                        continue;
                    if (activity.eventType == 2 && !"2".equals(s.getEvent().szType))
                        continue;
                    if (activity.eventType == 3 && !"3".equals(s.getEvent().szType))
                        continue;

                    data.add(s);
                }

                Logger.log("EventsActivity", "re-computing event data sorting");
                Collections.sort(data, new EventStartTimeComparator());
                return data;
            }

            protected void applyEvents(List<CameraDataStore> list) {
                activity.hideLoading();

                Logger.log("EventsActivity", "re-computing event data");
                lock.lock();
                try {
                    for (CameraDataStore s : list) {

                        if (!activity.isNewEvent(s.getEvent()))
                            continue;

                        String title = null;
                        if (activity.useTimeZoneOffset) {
                            if (AppConfig.useDayTitle) {
                                title = TimeFormatter.formatDay(activity, s.getEvent().llStartTime + activity.timeZoneOffset);
                            } else {
                                title = TimeFormatter.formatTime(activity, s.getEvent().llStartTime + activity.timeZoneOffset);
                            }
                        } else {
                            if (AppConfig.useDayTitle) {
                                title = TimeFormatter.formatDayAlt(activity, s.getEvent().llStartTime);
                            } else {
                                title = TimeFormatter.formatTimeAlt(activity, s.getEvent().llStartTime);
                            }
                        }

                        if (activity.groupManager.eventGroups.containsKey(title)) {
                            activity.groupManager.eventGroups.get(title).addEvent(s.getEvent(), s.getSource());
                            activity.groupManager.eventGroups.get(title).dataChanged = true;
                        } else {
                            EventListManager groupList = new EventListManager(activity);
                            groupList.setTitle(title);
                            groupList.addEvent(s.getEvent(), s.getSource());
                            groupList.dataChanged = true;
                            activity.groupManager.eventGroups.put(title, groupList);
                        }
                    }

                    Logger.log("EventsActivity", "re-computing event data end");

                    for (int i = 0; i < activity.groupAdapter.getGroupCount(); i++) {
                        if (!activity.listView.isGroupExpanded(i))
                            activity.listView.expandGroup(i);
                    }

                    activity.groupManager.restoreGroupState();
                    activity.groupManager.restoreListPosition();
                    activity.groupAdapter.notifyDataSetChanged();

                    // Shows the empty view when nothing matched; only a non-empty result asks for
                    // more records, from rangeStart to the last event's start time.
                    if (list.size() > 0) {
                        activity.emptyView.setVisibility(View.GONE);
                        requestEvents(rangeStart, list.get(list.size() - 1).getEvent().llStartTime, false);
                    } else {
                        activity.emptyView.setVisibility(View.VISIBLE);
                    }
                } finally {
                    lock.unlock();
                }
            }
        };
        activity.loadTask.execute(new Void[0]);
    }

    public boolean isEmpty() {
        return eventGroups.isEmpty();
    }

    /**
     * Saves each group's firstVisibleIndex under its title, plus the list's first visible
     * position, the event type and the group count under fixed keys, all in one map handed to the
     * data store.
     */
    public void saveState() {
        Map<String, Integer> state = new HashMap<String, Integer>();
        Iterator<Map.Entry<String, EventListManager>> iterator = eventGroups.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, EventListManager> entry = iterator.next();
            EventListManager adapter = entry.getValue();
            state.put(entry.getKey(), Integer.valueOf(adapter.firstVisibleIndex));
        }

        state.put("EventExpandaleListView", Integer.valueOf(activity.listView.getFirstVisiblePosition()));
        state.put("EventType", Integer.valueOf(activity.eventType));
        state.put("EventCount", Integer.valueOf(eventGroups.entrySet().size()));

        activity.dataStore.saveState(state);
    }

    /**
     * Keys come out in eventGroups' insertion order, so index i here is group i in getGroup and
     * updateChildAnimations. An empty map gives an empty array.
     */
    public String[] getGroupKeys() {
        String[] keys = new String[eventGroups.size()];
        Set<String> keysets = eventGroups.keySet();
        if (keysets != null) {
            keysets.toArray(keys);
        }

        return keys;
    }

    /**
     * Builds the key array anew on each call; an index outside 0 to size - 1 throws
     * ArrayIndexOutOfBoundsException.
     */
    public EventListManager getGroup(int i) {
        String k = getGroupKeys()[i];
        return eventGroups.get(k);
    }

    /**
     * Groups whose index lies in the inclusive range firstVisibleService to visibleLastServicetime
     * start their adapter's recycle animation; every other group's adapter is released. With
     * bounds 2 and 4, groups 2, 3 and 4 animate and the rest release.
     */
    public void updateChildAnimations(int firstVisibleService, int visibleLastServicetime) {
        String[] keys = getGroupKeys();
        for (int i = 0; i < keys.length; i++) {
            EventListManager em = getGroup(i);
            if (em == null) continue;

            if (i >= firstVisibleService && i <= visibleLastServicetime) {
                Logger.log("EventsActivity", "recycleAnimation startAnimation!!!! title : " + em.title + " index : " + i);
                em.adapter.startRecycleAnimation(i);
            } else {
                Logger.log("EventsActivity", "recycleAnimation recycleChild!!!! title : " + em.title + " index : " + i);
                em.adapter.release();
            }
        }
    }

    /**
     * Logs step one of the events-list tracking event, shows loading only for a clearing load, and
     * asks the data store for records between start and end.
     */
    public void requestEvents(long start, long end, boolean clearExistRecords) {
        EventTracker.track(TrackEvent.GetEventsList, TrackStep.Step1);

        if (clearExistRecords) {
            activity.showLoading();
        }

        // The last argument is true in live mode, or in edit mode when
        // AppConfig.loadEditModeEvents is set, since && binds tighter than ||; e.g. edit mode with
        // the flag off gives false.
        activity.dataStore.loadRecords(
                start,
                end,
                0, clearExistRecords,
                AppConfig.loadEditModeEvents && activity.viewMode.isEditMode() || activity.viewMode.isLiveMode()
        );
    }

    /**
     * Restores each group's firstVisibleIndex from saved state when the value is within 0 to the
     * group's count - 1, and refreshes animations and rebinds any group marked dataChanged.
     */
    public void restoreGroupState() {
        Iterator<Map.Entry<String, EventListManager>> iterator = eventGroups.entrySet().iterator();
        Map<String, Integer> state = activity.dataStore.restoreState();
        while (iterator.hasNext()) {
            Map.Entry<String, EventListManager> entry = iterator.next();
            EventListManager adapter = entry.getValue();
            if (state.containsKey(entry.getKey())) {
                int index = state.get(entry.getKey()).intValue();
                if (index >= 0 && index < adapter.getCount()) {
                    adapter.firstVisibleIndex = index;
                }
            }

            if (adapter.dataChanged) {
                adapter.adapter.refreshAnimations();
                adapter.adapter.notifyDataSetChanged();
            }

            // The flag is cleared for every group, so a group is only rebound again after new
            // events mark it.
            adapter.dataChanged = false;
        }
    }

    /**
     * Restores the outer list's first visible position, ignoring a saved position outside 0 to
     * getCount() - 1.
     */
    public void restoreListPosition() {
        Map<String, Integer> state = activity.dataStore.restoreState();
        if (state.containsKey("EventExpandaleListView")) {
            int position = state.get("EventExpandaleListView").intValue();
            if (position >= 0 && position < activity.listView.getCount()) {
                activity.listView.setSelection(position);
            }
        }
    }

    /**
     * Calls release on every group's list manager; the groups themselves stay in the map.
     */
    public void refreshGroups() {
        for (EventListManager em : eventGroups.values()) {
            em.release();
        }
    }

    /**
     * The new manager has its own lock but the same eventGroups map, so groups added or cleared
     * through either are seen by both; clone returns this too.
     */
    public EventGroupManager copy() {
        EventGroupManager tmp = new EventGroupManager(activity);
        tmp.eventGroups = this.eventGroups;
        return tmp;
    }
}

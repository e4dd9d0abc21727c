/*
 * Lists one camera's events in an expandable list: onCreate looks the camera up in CameraManager
 * and finishes at once when it is unknown, reads the start time, works out the camera-to-phone
 * time offset, builds the views and asks EventGroupManager for the first load. EventDataStore
 * fetches events from LecamCloudAPI on a background task and hands them to onRecordsLoaded, which
 * merges them by id into the shared EventRecordList and then rebuilds or refilters the groups.
 * EventsController polls on a main-thread Handler between onResume and onPause. GroupAdapter gives
 * each day group a single child row whose horizontal strip is bound to that group's own adapter.
 */
package com.arcsoft.closeli;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.data.CameraDataStore;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.data.EventRecordList;
import com.arcsoft.closeli.utils.BaseActivity;
import com.arcsoft.closeli.utils.BaseAsyncTask;
import com.arcsoft.closeli.utils.TimeFormatter;
import com.arcsoft.closeli.utils.TimeZoneUtils;
import com.arcsoft.common.widget.MyRecyclerView;
import com.arcsoft.coreapi.sdk.LecamCloudAPI;
import com.arcsoft.coreapi.sdk.LecamCloudDef;
import com.privarex.ipc.R;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * A camera's events of the last days ("com.privarex.ipc.src"; the days end at
 * "com.privarex.ipc.CameraTime"), grouped by day (EventGroupManager), each day a strip of event
 * pictures (EventListManager, EventGalleryAdapter); tabs filter by kind (motion, sound, face).
 * Tapping an event plays it in the player; opened from the player ("FromPlayer") the screen then
 * closes. New events are looked for every 30 s while the screen is shown.
 */
public class EventsActivity extends BaseActivity {
    static final String TAG = "EventsActivity";
    /**
     * Each live poll asks for the last 60 s, twice this interval, so neighbouring polls overlap;
     * the id check in onRecordsLoaded drops events seen twice.
     */
    private static final long LIVE_INTERVAL = 30000L;

    CameraInfo camera;
    /**
     * Defaults to the current phone time when the caller passed no camera time.
     */
    long selectedTime;
    /**
     * Kind filter passed with live loads and reapplied after a live load adds events; 0 is its
     * starting value.
     */
    int eventType;
    boolean useTimeZoneOffset;
    /**
     * Camera zone offset minus phone zone offset at selectedTime, in ms; with the camera at UTC+8
     * and the phone at UTC+1 it is 28,800,000 - 3,600,000 = 25,200,000 (7 h). It stays 0 when the
     * camera reports no zone.
     */
    long timeZoneOffset;
    boolean closeOnPlay;
    EventDataStore dataStore;
    EventGroupManager groupManager;
    GroupAdapter groupAdapter;
    ExpandableListView listView;
    View emptyView;
    private View loadingView;
    final ViewMode viewMode = new ViewMode();
    BaseAsyncTask loadTask;
    final EventsController eventsController = new EventsController();

    /** The screen's mode: editing (picking events) or following new events live. */
    static class ViewMode {
        boolean editMode;
        /**
         * Live mode starts on, so polling fetches from the first tick.
         */
        boolean liveMode = true;

        boolean isEditMode() {
            return editMode;
        }

        boolean isLiveMode() {
            return liveMode;
        }
    }

    /** Looks for new events every 30 s until stopped. */
    class EventsController implements Runnable {
        private final Handler handler = new Handler();

        void start() {
            // Removing any pending run first keeps repeated start calls, one per onResume, from
            // queueing two polls.
            handler.removeCallbacks(this);
            handler.postDelayed(this, LIVE_INTERVAL);
        }

        void stop() {
            handler.removeCallbacks(this);
        }

        @Override
        public void run() {
            // A poll is skipped while live mode is off or no group exists yet, but it is still
            // rescheduled below, so polling goes on until stop.
            if (viewMode.isLiveMode() && !groupManager.isEmpty()) {
                dataStore.loadRecords(System.currentTimeMillis() - LIVE_INTERVAL * 2, System.currentTimeMillis(), eventType, false, true);
            }
            handler.postDelayed(this, LIVE_INTERVAL);
        }
    }

    /**
     * The camera's events loaded so far and the list positions kept across reloads. loadRecords
     * fetches, in the background, the events from 'start' to the end of the day of 'end'.
     */
    class EventDataStore {
        private final EventRecordList records = new EventRecordList();
        private final Map<String, Integer> state = new HashMap<String, Integer>();

        EventRecordList getRecordList() {
            return records;
        }

        void loadRecords(final long start, final long end, int type, final boolean clearExisting, boolean live) {
            // If getDayStart(end) returns D, the query stops at D + 86,400,000 ms, one day later.
            final long until = TimeFormatter.getDayStart(end).longValue() + 86400000L;
            new BaseAsyncTask<Void, Void, LecamCloudDef.EventInfo[]>() {
                @Override
                protected LecamCloudDef.EventInfo[] doInBackground(Void... params) {
                    // Runs off the main thread; a null result reaches onRecordsLoaded, which
                    // treats it as a failed fetch.
                    return LecamCloudAPI.getInstance().getEventList(camera.getSrcId(), start, until, 0, camera.getCloudServerInfo());
                }

                @Override
                protected void onPostExecute(LecamCloudDef.EventInfo[] events) {
                    // A result that arrives after the activity started finishing is dropped, so no
                    // views are touched once it closes.
                    if (!isFinishing()) {
                        onRecordsLoaded(events, clearExisting);
                    }
                }
            }.execute();
        }

        void saveState(Map<String, Integer> newState) {
            // Replaces the whole saved map rather than merging into it.
            state.clear();
            state.putAll(newState);
        }

        Map<String, Integer> restoreState() {
            // Returns the stored map itself, so later saveState calls change what callers hold.
            return state;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        camera = CameraManager.getInstance().getCamera(getIntent().getStringExtra("com.privarex.ipc.src"));
        if (camera == null) {
            // Finishing here leaves groupManager null, which is why onPause and onDestroy check
            // it.
            finish();
            return;
        }
        setContentView(R.layout.events_activity);
        selectedTime = getIntent().getLongExtra("com.privarex.ipc.CameraTime", System.currentTimeMillis());
        closeOnPlay = getIntent().getBooleanExtra("com.privarex.ipc.FromPlayer", false);
        if (camera.getTimeZone() != null && camera.getTimeZone().length() > 0) {
            TimeZone zone = TimeZone.getTimeZone(TimeZoneUtils.getTimeZoneId(camera.getTimeZone()));
            useTimeZoneOffset = true;
            timeZoneOffset = zone.getOffset(selectedTime) - TimeZone.getDefault().getOffset(selectedTime);
        }
        TextView title = (TextView) findViewById(R.id.events_tv_title);
        title.setText(camera.getName());
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        emptyView = findViewById(R.id.events_tv_empty);
        loadingView = findViewById(R.id.events_pb_loading);
        listView = (ExpandableListView) findViewById(R.id.events_elv_list);
        listView.setGroupIndicator(null);
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Consuming group clicks stops taps on a day header from collapsing or expanding
                // it.
                return true;
            }
        });
        dataStore = new EventDataStore();
        groupManager = new EventGroupManager(this);
        groupAdapter = new GroupAdapter();
        listView.setAdapter(groupAdapter);
        listView.setOnScrollListener(new android.widget.AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(android.widget.AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    // Strip animations refresh only when scrolling stops, for the groups from the
                    // first to the last visible row.
                    groupManager.updateChildAnimations(groupOf(listView.getFirstVisiblePosition()), groupOf(listView.getLastVisiblePosition()));
                }
            }

            @Override
            public void onScroll(android.widget.AbsListView view, int first, int visible, int total) {
            }
        });
        ((RadioGroup) findViewById(R.id.events_rg_type)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Motion maps to 1, sound to 2, face to 3, and any other tab to 0.
                int type = checkedId == R.id.events_rb_motion ? 1 : checkedId == R.id.events_rb_sound ? 2 : checkedId == R.id.events_rb_face ? 3 : 0;
                groupManager.setEventType(type);
            }
        });
        findViewById(R.id.events_rb_face).setVisibility(AppConfig.supportFaceRecognition ? View.VISIBLE : View.GONE);
        groupManager.reloadEvents();
    }

    private int groupOf(int flatPosition) {
        // Flat row positions become packed positions and then a group index; a header and its one
        // strip map to the same group.
        long packed = listView.getExpandableListPosition(flatPosition);
        return ExpandableListView.getPackedPositionGroup(packed);
    }

    @Override
    protected void onResume() {
        super.onResume();
        eventsController.start();
    }

    @Override
    protected void onPause() {
        eventsController.stop();
        // groupManager is null when onCreate finished early for an unknown camera.
        if (groupManager != null) {
            groupManager.saveState();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        eventsController.stop();
        if (groupManager != null) {
            groupManager.refreshGroups();
        }
        super.onDestroy();
    }

    void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    /** The event is in none of the day groups yet. */
    boolean isNewEvent(LecamCloudDef.EventInfo eventInfo) {
        // Linear scan over every event of every group, comparing ids without regard to case.
        for (EventListManager group : groupManager.eventGroups.values()) {
            for (int i = 0; i < group.getCount(); i++) {
                if (group.getEvent(i).getEvent().szEventId.equalsIgnoreCase(eventInfo.szEventId)) {
                    return false;
                }
            }
        }
        return true;
    }

    /** Takes the loaded events: a first load builds the groups, later ones add new events. */
    final void onRecordsLoaded(LecamCloudDef.EventInfo[] events, boolean clearExisting) {
        hideLoading();
        // A failed fetch keeps the groups already shown; the empty view appears only if there are
        // none.
        if (events == null) {
            emptyView.setVisibility(groupManager.isEmpty() ? View.VISIBLE : View.GONE);
            return;
        }
        EventRecordList records = dataStore.getRecordList();
        if (clearExisting) {
            // A full reload empties the shared list first, so the new response replaces it instead
            // of adding to it.
            records.clear();
        }
        boolean added = false;
        for (LecamCloudDef.EventInfo event : events) {
            boolean known = false;
            for (CameraDataStore record : records) {
                // Or-ing over the whole list marks an id already held; if two polls both return
                // event "A", the second sees it here and adds nothing.
                known |= record.getEvent().szEventId.equalsIgnoreCase(event.szEventId);
            }
            if (!known) {
                CameraDataStore record = new CameraDataStore(event, camera.getSrcId());
                if (event.szDownloadServer == null || event.szDownloadServer.length() == 0) {
                    // the pictures of events of a camera without its own server come from the main one
                    record.setCloudAccount("https://" + SecurityConfig.getCdsServer());
                }
                records.add(record);
                added = true;
            }
        }
        if (clearExisting) {
            // Full load: an empty result shows the empty view; otherwise the groups are rebuilt
            // from the list.
            if (records.isEmpty()) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
                groupManager.reloadEvents();
            }
        } else if (added) {
            // Incremental load: only when something new was added is the current kind filter
            // applied again.
            groupManager.setEventType(eventType);
        }
    }

    /** The day groups; each group is one strip of its events. */
    class GroupAdapter extends BaseExpandableListAdapter {
        @Override
        public int getGroupCount() {
            return groupManager.eventGroups.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Every day group has exactly one child, the horizontal strip of its events.
            return 1;
        }

        @Override
        public EventListManager getGroup(int groupPosition) {
            return groupManager.getGroup(groupPosition);
        }

        @Override
        public EventListManager getChild(int groupPosition, int childPosition) {
            // The child is the group itself, so the strip row reads from the same EventListManager
            // as its header.
            return getGroup(groupPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return 0;
        }

        @Override
        public boolean hasStableIds() {
            // Ids are positions, which shift when groups are rebuilt, so they are not stable.
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Child rows are not selectable; taps are left to the strip inside them.
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(EventsActivity.this).inflate(R.layout.events_group, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.events_group_tv_title)).setText(getGroup(groupPosition).title);
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(EventsActivity.this).inflate(R.layout.events_gallery_row, parent, false);
            }
            EventListManager group = getGroup(groupPosition);
            MyRecyclerView strip = (MyRecyclerView) convertView.findViewById(R.id.events_gallery_rv);
            // A recycled row gets the group's adapter bound again each time, and setRecyclerView
            // gives the group the strip that now shows it.
            strip.setAdapter(group.adapter);
            strip.setGalleryScrollListener(group.adapter);
            group.setRecyclerView(strip);
            // Restores the strip to the group's remembered firstVisibleIndex instead of the scroll
            // of the view it was recycled from.
            strip.scrollToPosition(group.firstVisibleIndex);
            return convertView;
        }
    }
}

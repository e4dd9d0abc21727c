/*
 * Turns the rows of a cursor into day groups for an ExpandableListView, each child being one row
 * of up to COLUMNS videos. bindCursor fills the parallel lists days and groups, which getGroup,
 * getChild and the view methods read by the same index, and then expands every group. The selected
 * set holds file ids picked in edit mode and is toggled by item taps; getSelectedVideos returns
 * only those still present in groups. Outside edit mode, taps go back to the VideoListPage to play
 * a clip or open its menu.
 */
package com.arcsoft.closeli.ui;

import android.database.Cursor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.arcsoft.closeli.download.DownloadTask;
import com.arcsoft.closeli.task.CloudAccountManager;
import com.arcsoft.homelink.cloud.CloudFileHelper;
import com.arcsoft.homelink.database.RecordUrlBuilder;
import com.arcsoft.homelink.entity.RecordVideoInfo;
import com.privarex.ipc.R;
import com.squareup.picasso.Picasso;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The list of a VideoListPage: its recorded videos grouped by day (newest first), each day a
 * grid of two videos a row. A load runs in the background (RecordedVideoLoadTask); a load asked
 * for while one runs is done right after it.
 */
class RecordedVideosPage extends BaseExpandableListAdapter {
    static final int COLUMNS = 2;

    final VideoListPage videoList;
    /**
     * True from the start of a load; while it is set, a further loadItems call only marks
     * reloadOnResume.
     */
    boolean loading;
    boolean reloadOnResume;
    final List<Long> days = new ArrayList<Long>();
    final List<List<RecordVideoInfo>> groups = new ArrayList<List<RecordVideoInfo>>();
    /**
     * Holds file ids, not positions, so a pick stays attached to its clip across a redraw.
     */
    final Set<Long> selected = new HashSet<Long>();
    private final LayoutInflater inflater;

    RecordedVideosPage(VideoListPage videoList) {
        this.videoList = videoList;
        this.inflater = LayoutInflater.from(videoList.activity);
    }

    /** Loads the page's videos of this section (-1: all). */
    void loadItems(int section) {
        // A second load is not started while one runs; the request is kept in reloadOnResume
        // instead of being dropped.
        if (loading) {
            reloadOnResume = true;
            return;
        }
        loading = true;
        reloadOnResume = false;
        new RecordedVideoLoadTask(this).execute(new Void[0]);
    }

    /** Takes the videos under the cursor (and closes it). */
    void bindCursor(Cursor cursor) {
        days.clear();
        groups.clear();
        // One Calendar is reused for every row; each start time (seconds, hence *1000) is cut back
        // to local midnight to give the day key.
        Calendar day = Calendar.getInstance();
        while (cursor.moveToNext()) {
            RecordVideoInfo info = CloudFileHelper.readRecord(cursor);
            day.setTimeInMillis(info.getStartTime() * 1000);
            day.set(Calendar.HOUR_OF_DAY, 0);
            day.set(Calendar.MINUTE, 0);
            day.set(Calendar.SECOND, 0);
            day.set(Calendar.MILLISECOND, 0);
            // A new group starts whenever a row's day differs from the previous row's, so the
            // grouping depends on the cursor returning rows in time order. The Long taken from
            // days is unboxed and compared as a number.
            if (days.isEmpty() || days.get(days.size() - 1) != day.getTimeInMillis()) {
                days.add(day.getTimeInMillis());
                groups.add(new ArrayList<RecordVideoInfo>());
            }
            groups.get(groups.size() - 1).add(info);
        }
        // The cursor is closed here, so the caller must not read it afterwards.
        cursor.close();
        notifyDataSetChanged();
        // Every day is expanded after the adapter is refreshed, so all videos show without tapping
        // a date header.
        for (int i = 0; i < groups.size(); i++) {
            videoList.listView.expandGroup(i);
        }
    }

    List<RecordVideoInfo> getSelectedVideos() {
        List<RecordVideoInfo> list = new ArrayList<RecordVideoInfo>();
        for (List<RecordVideoInfo> group : groups) {
            for (RecordVideoInfo info : group) {
                if (selected.contains(info.getFileId())) {
                    list.add(info);
                }
            }
        }
        return list;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Rounds up: a day with 5 videos gives (5 + 1) / 2 = 3 rows, the last holding one video.
        return (groups.get(groupPosition).size() + COLUMNS - 1) / COLUMNS;
    }

    @Override
    public Long getGroup(int groupPosition) {
        return days.get(groupPosition);
    }

    @Override
    public List<RecordVideoInfo> getChild(int groupPosition, int childPosition) {
        List<RecordVideoInfo> group = groups.get(groupPosition);
        // Row 2 of a 5-video day is subList(4, 5), a single video; min keeps the end inside the
        // list.
        return group.subList(childPosition * COLUMNS, Math.min(group.size(), (childPosition + 1) * COLUMNS));
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions, which is why hasStableIds reports false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows are not selectable as children; each item view handles its own taps instead.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.recorded_video_group, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.recorded_video_group_tv_date))
                .setText(DateFormat.getDateInstance(DateFormat.FULL).format(new Date(days.get(groupPosition))));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // A recycled row already holds COLUMNS item views with their holders in the tags, so a row
        // is only built when convertView is null.
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(videoList.activity);
            row.setOrientation(LinearLayout.HORIZONTAL);
            for (int i = 0; i < COLUMNS; i++) {
                View item = inflater.inflate(R.layout.recorded_video_item, row, false);
                item.setTag(createHolder(item));
                // Width 0 with weight 1 gives each of the COLUMNS items an equal share of the row.
                row.addView(item, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            }
        }
        List<RecordVideoInfo> videos = getChild(groupPosition, childPosition);
        for (int i = 0; i < COLUMNS; i++) {
            View item = row.getChildAt(i);
            if (i < videos.size()) {
                item.setVisibility(View.VISIBLE);
                bindItem((RecordedVideoViewHolder) item.getTag(), item, videos.get(i));
            } else {
                // INVISIBLE rather than GONE keeps the empty slot's space, so a lone video in the
                // last row stays half width.
                item.setVisibility(View.INVISIBLE);
            }
        }
        return row;
    }

    private RecordedVideoViewHolder createHolder(View item) {
        RecordedVideoViewHolder holder = new RecordedVideoViewHolder();
        holder.thumbnail = (ImageView) item.findViewById(R.id.recorded_video_item_iv_thumb);
        holder.titleText = (TextView) item.findViewById(R.id.recorded_video_item_tv_title);
        holder.dateText = (TextView) item.findViewById(R.id.recorded_video_item_tv_date);
        holder.checkIcon = (ImageView) item.findViewById(R.id.recorded_video_item_iv_check);
        holder.actionView = item.findViewById(R.id.recorded_video_item_btn_more);
        holder.progressPanel = item.findViewById(R.id.recorded_video_item_ll_progress);
        holder.progressBar = (ProgressBar) item.findViewById(R.id.recorded_video_item_pb);
        holder.progressText = (TextView) item.findViewById(R.id.recorded_video_item_tv_progress);
        holder.speedText = (TextView) item.findViewById(R.id.recorded_video_item_tv_speed);
        holder.stateView = item.findViewById(R.id.recorded_video_item_ll_state);
        holder.buttonPanel = item.findViewById(R.id.recorded_video_item_ll_buttons);
        return holder;
    }

    private void bindItem(RecordedVideoViewHolder holder, View item, final RecordVideoInfo info) {
        holder.titleText.setText(videoList.getVideoTitle(videoList.activity, info));
        holder.dateText.setText(DateFormat.getTimeInstance(DateFormat.SHORT).format(new Date(info.getStartTime() * 1000)));
        Picasso.with(videoList.activity).load(RecordUrlBuilder.buildUrl(CloudAccountManager.getToken(), info, false))
                .placeholder(R.drawable.default_video).error(R.drawable.default_video).into(holder.thumbnail);
        // Edit mode shows the check icon and hides the More button; the check's selected state
        // follows the selected set.
        holder.checkIcon.setVisibility(videoList.editing ? View.VISIBLE : View.GONE);
        holder.checkIcon.setSelected(selected.contains(info.getFileId()));
        holder.actionView.setVisibility(videoList.editing ? View.GONE : View.VISIBLE);
        holder.actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MoreDialog(videoList, videoList.activity, R.style.share_dialog_style, info).show();
            }
        });
        // The download task is looked up by the clip's download URL. With no task, or status 0,
        // the idle state and buttons show; otherwise the holder shows the task's progress.
        DownloadTask task = videoList.downloadManager.getDownloadTask(RecordUrlBuilder.buildUrl(CloudAccountManager.getToken(), info, true));
        if (task == null || task.status == 0) {
            holder.progressPanel.setVisibility(View.GONE);
            holder.stateView.setVisibility(View.VISIBLE);
            holder.buttonPanel.setVisibility(View.VISIBLE);
        } else {
            holder.applyState(videoList.activity, task);
        }
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoList.editing) {
                    // remove returns false when the id was absent, so the same tap adds it, which
                    // makes the tap a toggle; notifyDataSetChanged then redraws the check icons.
                    if (!selected.remove(info.getFileId())) {
                        selected.add(info.getFileId());
                    }
                    notifyDataSetChanged();
                } else {
                    videoList.openVideo(info, null);
                }
            }
        });
        item.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!videoList.editing) {
                    videoList.showOpMenu(info);
                }
                // Returning true consumes the long press, so in edit mode it neither opens the
                // menu nor toggles the pick.
                return true;
            }
        });
    }

}

/*
 * Feeds a list view from the clip list held by a VideoClipController. Each row shows a clip's
 * title and a thumbnail loaded through Picasso, and the row of the controller's current clip is
 * marked selected. It also listens to its list's scrolling and pauses all its image loads, grouped
 * under one tag, while the list is flung.
 */
package com.arcsoft.closeli.widget;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.arcsoft.closeli.task.CloudAccountManager;
import com.arcsoft.homelink.database.RecordUrlBuilder;
import com.arcsoft.homelink.entity.RecordVideoInfo;
import com.privarex.ipc.R;
import com.squareup.picasso.Picasso;

/**
 * The clip strip of a VideoClipController: one picture and title per clip of its list, the clip
 * being played marked. Pictures load while the strip is not flung.
 */
public class ClipsAdapter extends BaseAdapter implements AbsListView.OnScrollListener {
    private static final Object TAG = "ClipsAdapter";
    final VideoClipController controller;
    private LayoutInflater inflater;

    public ClipsAdapter(VideoClipController controller) {
        this.controller = controller;
    }

    /**
     * Must run before the first getView, since rows are inflated with this inflater.
     */
    public void init() {
        inflater = LayoutInflater.from(controller.activity);
    }

    @Override
    public int getCount() {
        // A null clip list counts as empty.
        return controller.clipInfos == null ? 0 : controller.clipInfos.size();
    }

    @Override
    public RecordVideoInfo getItem(int position) {
        return controller.clipInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.video_clip_item, parent, false);
        }
        RecordVideoInfo clip = getItem(position);
        ((TextView) convertView.findViewById(R.id.video_clip_item_tv_title)).setText(clip.getTitle());
        ImageView thumb = (ImageView) convertView.findViewById(R.id.video_clip_item_iv_thumb);
        // Uses the clip's stored thumbnail path when it has one, otherwise a URL built from the
        // account token and the clip.
        String url = !TextUtils.isEmpty(clip.getThumbPath()) ? clip.getThumbPath()
                : RecordUrlBuilder.buildUrl(CloudAccountManager.getToken(), clip, false);
        Picasso.with(controller.activity).load(url).placeholder(R.drawable.default_video).error(R.drawable.default_video)
                .tag(TAG).into(thumb);
        // Compares by identity, so only the very object held as the current clip is marked.
        convertView.setSelected(clip == controller.currentClip);
        return convertView;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loads resume on both idle and touch scrolling; only a fling pauses them.
        if (scrollState == SCROLL_STATE_FLING) {
            Picasso.with(controller.activity).pauseTag(TAG);
        } else {
            Picasso.with(controller.activity).resumeTag(TAG);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}

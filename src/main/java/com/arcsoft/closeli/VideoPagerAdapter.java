package com.arcsoft.closeli;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.arcsoft.closeli.ui.VideoListPage;
import com.arcsoft.closeli.viewpagerindicator.IconPagerAdapter;
import com.privarex.ipc.R;

import java.util.List;

/**
 * The pages of RecordedVideosWithModeActivity (one VideoListPage per tab): a page is built the
 * first time it shows, later only told the camera; each shows its own tab's mode.
 */
public class VideoPagerAdapter extends PagerAdapter implements IconPagerAdapter {
    final RecordedVideosWithModeActivity activity;
    final List<VideoListPage> pages;

    public VideoPagerAdapter(RecordedVideosWithModeActivity activity, List<VideoListPage> pages) {
        this.activity = activity;
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Object instantiateItem(View container, int position) {
        VideoListPage page = pages.get(position);
        if (page.getView() == null) {
            page.init(activity.source, activity.isCloud, activity.macId, true, activity.handler);
            page.getView().setTag(Integer.valueOf(position));
        } else {
            page.setMacId(activity.macId);
        }
        page.setMode(activity.getPageMode(position));
        ((ViewPager) container).addView(page.getView());
        return page.getView();
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(pages.get(position).getView());
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /** Every page is built again on notifyDataSetChanged. */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (activity.getPageMode(position)) {
            case -1:
                return activity.getString(R.string.record_all);
            case 2:
                return activity.getString(R.string.record_events);
            case 3:
                return activity.getString(R.string.record_schedule);
            case 1:
                return activity.getString(R.string.record_manual);
            default:
                return "";
        }
    }

    @Override
    public int getIconResId(int index) {
        return 0;
    }

    /** Builds the pages again (after a change of camera or list). */
    public void refresh() {
        notifyDataSetChanged();
    }

    /** Stops the pages' download watching (the screen closes). */
    public void destroy() {
        for (VideoListPage page : pages) {
            if (page.getView() != null) {
                page.destroy();
            }
        }
    }
}

/*
 * Shows FavoritesActivity's VideoListPage objects in a ViewPager, and each page's view also serves
 * as its key object. Pages are built on first display with the activity's src, cloud flag, mac id
 * and handler. Their titles and icons depend on which record modes AppConfig enables. Returning
 * POSITION_NONE from getItemPosition makes every notifyDataSetChanged destroy and rebuild the
 * pages, which applies macId and mode again.
 */
package com.arcsoft.closeli;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.arcsoft.closeli.ui.VideoListPage;
import com.arcsoft.closeli.viewpagerindicator.IconPagerAdapter;
import com.privarex.ipc.R;

import java.util.List;

public class FavoritesPagerAdapter extends PagerAdapter implements IconPagerAdapter 
{
    public List<VideoListPage> pages;
    final FavoritesActivity activity;

    /**
     * The caller's list is stored as given, so later changes to it change the pages shown.
     */
    public FavoritesPagerAdapter(FavoritesActivity activity, List pages)
    {
        this.activity = activity;
        this.pages = pages;
    }

    @Override
    public void destroyItem(View view, int position, Object object)
    {
        ((ViewPager) view).removeView(this.pages.get(position).getView());
    }

    @Override
    public int getCount()
    {
        return this.pages.size();
    }

    /**
     * A page is initialised only the first time, and its view is tagged with its index. After that
     * only its mac id is refreshed. The filter mode comes from position, the page's own index.
     */
    @Override
    public Object instantiateItem(View view, int position)
    {
        if (this.pages.get(position).getView() == null)
        {
            this.pages.get(position).init(this.activity.src, this.activity.isCloud, this.activity.macId, true, this.activity.handler);
            this.pages.get(position).getView().setTag(Integer.valueOf(position));
        }
        else
        {
            this.pages.get(position).setMacId(this.activity.macId);
        }
        this.pages.get(position).setMode(this.activity.modeAt(position));
        ((ViewPager) view).addView(this.pages.get(position).getView());
        return this.pages.get(position).getView();
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        // Compared by identity because instantiateItem returns the page's view itself.
        if (view == object)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        // With neither schedule nor manual recording enabled, no page gets a title.
        if (!AppConfig.scheduleRecordEnabled && !AppConfig.manualRecordEnabled)
        {
            return "";
        }
        else
        {
            switch (position)
            {
                case 0: 
                    return this.activity.getString(R.string.record_all);

                case 1: 
                    return this.activity.getString(R.string.record_events);

                case 2: 
                    // With both modes enabled the titles run all, events, schedule, manual; with
                    // manual only, position 2 is manual.
                    if (AppConfig.scheduleRecordEnabled)
                    {
                        return this.activity.getString(R.string.record_schedule);
                    }
                    return this.activity.getString(R.string.record_manual);

                case 3: 
                    return this.activity.getString(R.string.record_manual);

                default:
                    return super.getPageTitle(position);
            }
        }
    }

    @Override
    public int getItemPosition(Object object)
    {
        return -2;
    }

    public void refreshPages()
    {
        // Walks the activity's videoPages list and reloads only the pages whose view has been
        // built.
        for (int i = 0; i < this.activity.videoPages.size(); i++)
        {
            VideoListPage page = this.activity.videoPages.get(i);
            if (page.getView() != null)
            {
                page.loadVideos(false);
            }
        }

    }

    @Override
    public int getIconResId(int position)
    {
        // Icons follow the titles: position 0 and any unknown position get 0, meaning no icon.
        if (AppConfig.scheduleRecordEnabled || AppConfig.manualRecordEnabled)
        {
            switch (position)
            {
                case 0:
                default:
                    return 0;

                case 1:
                    return R.drawable.d;

                case 3:
                    return R.drawable.manual;

                case 2:
                {
                    if (AppConfig.scheduleRecordEnabled)
                    {
                        return R.drawable.r;
                    }
                    return R.drawable.manual;
                }
            }
        }
        else
        {
            return 0;
        }
    }

}

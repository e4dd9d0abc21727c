/*
 * Feeds a ViewPager a fixed array of ready views: each position adds its view to the container and
 * returns that view as the page's key, and destroying a page removes it again.
 */
package com.arcsoft.closeli;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pages made of ready views, one view each: the tutorial's pages and the login screen's panels.
 */
public class TutorialPagerAdapter extends PagerAdapter {
    private final View[] pages;

    public TutorialPagerAdapter(Context context, View[] pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the view itself, so an identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(pages[position]);
        return pages[position];
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}

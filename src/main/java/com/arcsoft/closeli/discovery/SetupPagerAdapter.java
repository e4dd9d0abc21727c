/*
 * Hands a ViewPager a fixed list of prebuilt page views, attaching each to the container on
 * request and detaching it when the pager drops it, so views are reused rather than recreated.
 */
package com.arcsoft.closeli.discovery;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * The pages of a setup wizard, each a view made beforehand.
 */
class SetupPagerAdapter extends PagerAdapter {
    private final List<View> pages;

    /**
     * Keeps the presenter's own pageViews list, not a copy.
     */
    SetupPagerAdapter(SetupAdhocPresenter presenter) {
        this(presenter.pageViews);
    }

    SetupPagerAdapter(List<View> pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return this.pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so identity matches.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = this.pages.get(position);
        // A view that still has a parent is not added again, since addView rejects such a view.
        if (page.getParent() == null) {
            container.addView(page);
        }
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}

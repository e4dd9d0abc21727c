/*
 * Keeps FavoritesActivity's current page in step with the pager. It posts message 1 to the
 * activity's handler 100 ms after scrolling settles, and selecting a page cancels any such message
 * that is still pending.
 */
package com.arcsoft.closeli;

import android.support.v4.view.ViewPager;

public class FavoritesPageListener implements ViewPager.OnPageChangeListener 
{
    final FavoritesActivity activity;

    public FavoritesPageListener(FavoritesActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position)
    {
        activity.currentPage = position;
        activity.handler.removeMessages(1);

    }

    @Override
    public void onPageScrolled(int i, float v, int i1)
    {

    }

    @Override
    public void onPageScrollStateChanged(int newState)
    {
        if (newState == 0)
        {
            // Removing first leaves at most one message 1 pending when the pager goes idle
            // repeatedly.
            activity.handler.removeMessages(1);
            activity.handler.sendEmptyMessageDelayed(1, 100L);
        }
    }
}

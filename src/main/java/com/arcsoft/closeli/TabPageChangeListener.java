/*
 * Applies a recorded-videos tab's mode only after the pager stops moving: selecting a page records
 * it and drops any pending apply, and each settle to idle posts message 1 again 100 ms later.
 */
package com.arcsoft.closeli;

import android.support.v4.view.ViewPager;

/**
 * Follows the tabs of RecordedVideosWithModeActivity: the page's mode is applied (message 1)
 * once scrolling has settled.
 */
class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    final RecordedVideosWithModeActivity activity;

    TabPageChangeListener(RecordedVideosWithModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.currentPage = position;
        activity.handler.removeMessages(1);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            // Removing first leaves at most one pending message, so quick repeated settles apply
            // the mode only once.
            activity.handler.removeMessages(1);
            activity.handler.sendEmptyMessageDelayed(1, 100L);
        }
    }
}

/*
 * Extends ViewPager with a switch that, when off, makes it neither intercept nor handle touches,
 * so swipes cannot change the page.
 */
package com.arcsoft.closeli.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping can be turned off (the pages then stay put under the finger).
 */
public class CancelableViewPager extends ViewPager {
    private boolean canScroll = true;

    public CancelableViewPager(Context context) {
        super(context);
    }

    public CancelableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Short-circuits: while scrolling is off the base class never sees the event, so it starts
        // no drag and child views keep the touch.
        return canScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return canScroll && super.onTouchEvent(ev);
    }
}

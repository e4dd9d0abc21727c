package com.arcsoft.closeli.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping can be switched off, wholly (setCanScroll) or only towards the next
 * page (setCanNext), as the setup wizards need while a step is not done yet.
 */
public class CancelableViewPagerEx extends ViewPager {
    private boolean canScroll = true;
    private boolean canNext = true;
    private float downX;

    public CancelableViewPagerEx(Context context) {
        super(context);
    }

    public CancelableViewPagerEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    public void setCanNext(boolean canNext) {
        this.canNext = canNext;
    }

    /** Whether this touch may move the pages: never when scrolling is off, not forward when next is. */
    private boolean allows(MotionEvent event) {
        if (!this.canScroll) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            this.downX = event.getX();
        }
        return this.canNext || event.getX() >= this.downX;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return allows(event) && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return allows(event) && super.onTouchEvent(event);
    }
}

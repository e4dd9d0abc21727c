package com.arcsoft.common.widget;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * A pager's scroller with its own interpolator.
 */
public class ViewPagerScroller extends Scroller {
    public ViewPagerScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }
}

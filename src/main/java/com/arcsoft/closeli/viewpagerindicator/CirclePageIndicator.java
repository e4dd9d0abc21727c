/*
 * Registers itself as the pager's page-change listener and tracks the selected page. Each draw
 * shows one circle per adapter page: the selected one with the fill paint, the rest as outlines.
 * Page events are passed on to the optional listener from setOnPageChangeListener, since the pager
 * reports them here.
 */
package com.arcsoft.closeli.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of circles under a pager, the current page's filled.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private int currentPage;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.DKGRAY);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.LTGRAY);
        // The default outline is one dp wide.
        strokePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        pager.addOnPageChangeListener(this);
        // The current page is read here because onPageSelected reports only later changes.
        currentPage = pager.getCurrentItem();
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    public void setFillColor(int color) {
        fillPaint.setColor(color);
        invalidate();
    }

    public void setStrokeColor(int color) {
        strokePaint.setColor(color);
        invalidate();
    }

    public void setStrokeWidth(float width) {
        strokePaint.setStrokeWidth(width);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The adapter is read on each draw, so a pager given its adapter later still draws
        // correctly.
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        int count = viewPager.getAdapter().getCount();
        // Radius is 4 dp and centres are 16 dp apart, with the row centred. Example: density 2, 5
        // pages, width 400 gives a gap of 32, first centre (400 − 128) / 2 = 136, and last centre
        // 264.
        float radius = 4 * getResources().getDisplayMetrics().density;
        float gap = radius * 4;
        float x = (getWidth() - gap * (count - 1)) / 2f;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++, x += gap) {
            canvas.drawCircle(x, y, radius, i == currentPage ? fillPaint : strokePaint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The selection is stored and redrawn before the outside listener hears of it.
        currentPage = position;
        invalidate();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}

/*
 * setViewPager rebuilds the row from the adapter: one equal-width TextView per page with its title
 * and an optional left icon, each tap turning the pager to that page. The indicator listens to
 * page changes to move the underline and passes each event on to an optional listener. The page
 * count is read only in setViewPager, so a changed adapter needs another call.
 */
package com.arcsoft.closeli.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One tab per page of a ViewPager (its page title and, for an IconPagerAdapter, its icon), the
 * current tab underlined; a tap on a tab turns to its page. While disabled, tabs do not react.
 */
public class UnderlineTabPageIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {
    private final Paint underline = new Paint();
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private int selected;

    public UnderlineTabPageIndicator(Context context) {
        this(context, null);
    }

    public UnderlineTabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // LinearLayout skips onDraw unless this is cleared; the underline is drawn there.
        setWillNotDraw(false);
        // Opaque ARGB colour for the underline bar.
        underline.setColor(0xFF1565C0);
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        pager.addOnPageChangeListener(this);
        // Old tabs are dropped, so repeated calls don't stack tabs.
        removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            // A final copy of the loop index for the click listener to capture.
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            // Padding is given in pixels, not dp.
            tab.setPadding(8, 16, 8, 16);
            tab.setText(adapter.getPageTitle(i));
            // The icon is shown only for an IconPagerAdapter whose id for this page is non-zero.
            if (adapter instanceof IconPagerAdapter && ((IconPagerAdapter) adapter).getIconResId(i) != 0) {
                tab.setCompoundDrawablesWithIntrinsicBounds(((IconPagerAdapter) adapter).getIconResId(i), 0, 0, 0);
            }
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checks the indicator's enabled state, not the tab's, so setEnabled(false) on
                    // the indicator blocks every tab.
                    if (isEnabled()) {
                        viewPager.setCurrentItem(index);
                    }
                }
            });
            // Width 0 with weight 1 makes all tabs share the row's width equally.
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        selected = pager.getCurrentItem();
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener pageListener) {
        listener = pageListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // getChildAt returns null for an index with no tab, for example before any tabs exist, so
        // then nothing is drawn.
        View tab = getChildAt(selected);
        if (tab != null) {
            // A 6-pixel bar along the bottom edge, spanning the selected tab's width.
            canvas.drawRect(tab.getLeft(), getHeight() - 6, tab.getRight(), getHeight(), underline);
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
        selected = position;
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

package com.arcsoft.closeli.widget;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * The row of dots under a setup wizard that marks the page shown, drawn into a container of the
 * layout.
 */
public class StepIndicator {
    private final ViewGroup container;
    private final IndicatorStyle style;
    private int selected = -1;

    public StepIndicator(ViewGroup container, IndicatorStyle style) {
        this.container = container;
        this.style = style;
    }

    /** Makes one dot per page, the first one marked. */
    public void setCount(int count) {
        this.container.removeAllViews();
        int size = (int) (8 * this.container.getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(this.container.getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.leftMargin = size / 2;
            params.rightMargin = size / 2;
            this.container.addView(dot, params);
        }
        this.selected = -1;
        select(0);
    }

    public void select(int position) {
        for (int i = 0; i < this.container.getChildCount(); i++) {
            ((ImageView) this.container.getChildAt(i)).setImageResource(i == position ? this.style.selectedDot : this.style.dot);
        }
        this.selected = position;
    }

    public int getSelected() {
        return this.selected;
    }

    /** Drops the dots. */
    public void release() {
        this.container.removeAllViews();
    }
}

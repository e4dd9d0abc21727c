/*
 * Passes every size change to a single optional listener after the layout itself has taken the new
 * size.
 */
package com.arcsoft.closeli.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that tells a listener when its size changes, as when the soft keyboard opens.
 */
public class ResizedRelativeLayout extends RelativeLayout {
    public interface OnResizeListener {
        void OnResize(int w, int h, int oldW, int oldH);
    }

    /**
     * Holds one listener at a time; setting another replaces it, and setting null stops the calls.
     */
    private OnResizeListener listener;

    public ResizedRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnResizeListener(OnResizeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The first layout arrives with an old size of 0 by 0.
        super.onSizeChanged(w, h, oldw, oldh);
        if (listener != null) {
            listener.OnResize(w, h, oldw, oldh);
        }
    }
}

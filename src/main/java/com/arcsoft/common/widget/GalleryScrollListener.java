package com.arcsoft.common.widget;

import android.view.View;

/**
 * Hears a MyRecyclerView's scrolling: its scroll state (0 idle, 1 dragged, 2 flung) and the
 * first visible item when it changes.
 */
public interface GalleryScrollListener {
    void onScrollStateChanged(int newState);

    void onPositionChanged(View view, int position);
}

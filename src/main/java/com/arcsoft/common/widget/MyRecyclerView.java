/*
 * Lays its items out in a horizontal row and passes every scroll state change on to the listener.
 * It also reports the adapter position of the first laid-out child each time that position differs
 * from the last one reported.
 */
package com.arcsoft.common.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * A horizontal strip of items that tells a GalleryScrollListener how it scrolls.
 */
public class MyRecyclerView extends RecyclerView {
    private GalleryScrollListener galleryListener;
    /**
     * -1 means nothing has been reported yet, so the first scroll that shows a child reports it.
     */
    private int firstPosition = -1;

    public MyRecyclerView(Context context) {
        this(context, null);
    }

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }

    public void setGalleryScrollListener(GalleryScrollListener listener) {
        galleryListener = listener;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (galleryListener != null) {
            galleryListener.onScrollStateChanged(state);
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        View first = getChildCount() > 0 ? getChildAt(0) : null;
        int position = first == null ? NO_POSITION : getChildAdapterPosition(first);
        // A child with no adapter position gives NO_POSITION. While nothing has been reported,
        // this equals the start value and is skipped.
        if (galleryListener != null && first != null && position != firstPosition) {
            firstPosition = position;
            galleryListener.onPositionChanged(first, position);
        }
    }
}

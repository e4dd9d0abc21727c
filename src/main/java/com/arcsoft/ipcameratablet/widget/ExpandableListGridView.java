package com.arcsoft.ipcameratablet.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * A list of groups (the days of the recorded videos) whose children are rows of a grid; the
 * adapter lays out each row's items.
 */
public class ExpandableListGridView extends ExpandableListView {
    public ExpandableListGridView(Context context) {
        super(context);
    }

    public ExpandableListGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

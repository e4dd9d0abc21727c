/*
 * Makes a GridView lay out as a horizontal strip. It keeps the column count at the number of items
 * divided by the number of rows, rounded up, and sets its own layout width to the column count
 * times the column width. A horizontal scroller around it can then scroll across all the columns.
 * The layout is recomputed when the row count changes, when the adapter is replaced, and when the
 * adapter reports a change through the registered observer.
 */
package com.arcsoft.closeli.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * A grid laid out sideways: a fixed number of rows, as many columns as the items need, each
 * column as wide as the grid's column width; put it in a HorizontalScrollView to scroll it.
 */
public class HGridView extends GridView {
    private int numRows = 1;
    private int columnWidthPx;
    private ListAdapter adapter;
    /**
     * Reacts only to onChanged; an invalidated adapter does not trigger a relayout.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            updateColumns();
        }
    };

    public HGridView(Context context) {
        this(context, null);
    }

    public HGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Column width is 96 dp in pixels, for example 192 px at density 2.
        columnWidthPx = (int) (96 * context.getResources().getDisplayMetrics().density);
        setColumnWidth(columnWidthPx);
    }

    public void setNumRows(int rows) {
        numRows = Math.max(1, rows);
        updateColumns();
    }

    @Override
    public void setAdapter(ListAdapter newAdapter) {
        // Unregisters from the old adapter so its later changes no longer resize this grid.
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
        }
        adapter = newAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        super.setAdapter(newAdapter);
        updateColumns();
    }

    private void updateColumns() {
        int count = adapter == null ? 0 : adapter.getCount();
        // Divides the item count by the row count, rounding up. With 7 items on 2 rows, (7 + 1) /
        // 2 gives 4 columns. With no items the result is 0, raised to 1.
        int columns = Math.max(1, (count + numRows - 1) / numRows);
        setNumColumns(columns);
        ViewGroup.LayoutParams params = getLayoutParams();
        // There are no layout params until the view is given some, for example when it is added to
        // a parent. Until then the width stays as it is and is only updated on the next call.
        if (params != null) {
            // For example, 4 columns at 192 px each make the grid 768 px wide.
            params.width = columns * columnWidthPx;
            setLayoutParams(params);
        }
    }
}

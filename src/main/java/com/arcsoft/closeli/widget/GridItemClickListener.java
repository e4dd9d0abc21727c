package com.arcsoft.closeli.widget;

import android.widget.AdapterView;

/**
 * Hears a tap on an item of the clip strip (HGridView).
 */
public interface GridItemClickListener extends AdapterView.OnItemClickListener {
}

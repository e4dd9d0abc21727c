package com.arcsoft.closeli.dragsort;

/**
 * Hears a drag-sort list drop an item: it moved from one data position to another.
 */
public interface ItemMoveListener {
    void onItemMove(int from, int to);
}

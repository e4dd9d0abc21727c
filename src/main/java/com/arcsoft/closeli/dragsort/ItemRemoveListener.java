package com.arcsoft.closeli.dragsort;

/**
 * Hears a drag-sort list throw an item out of the list (at its data position).
 */
public interface ItemRemoveListener {
    void onItemRemoved(int position);
}

package com.arcsoft.closeli.widget;

/**
 * Hears a request to search or load a list again, and its cancellation.
 */
public interface RefreshListener {
    void onRefresh();

    void onCancel();
}

package com.arcsoft.closeli.widget;

/**
 * Hears the pull-to-refresh gesture of a CameraListView.
 */
public interface PullRefreshListener {
    /** The header is being pulled; percent of the distance that starts a refresh (may pass 100). */
    void onRefreshProgress(int percent);

    /** The header was released far enough: reload, then call onRefreshComplete on the list. */
    void onRefreshStart();
}

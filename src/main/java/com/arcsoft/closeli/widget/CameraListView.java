/*
 * Runs the pull-to-refresh header as a four-state machine: IDLE, PULLING, RELEASE_TO_REFRESH and
 * REFRESHING. The header is hidden by a negative top padding equal to its height. onTouchEvent
 * grows that padding as the finger moves down while the list is at its top, arming refresh once
 * the pull reaches the header height. On lift the list either enters REFRESHING, showing the full
 * header with a spinner and telling the listener, or snaps back. While a row is dragged or a
 * refresh runs, touches go straight to the drag-sort list.
 */
package com.arcsoft.closeli.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.arcsoft.closeli.dragsort.DragSortListView;
import com.privarex.ipc.R;

/**
 * The main page's camera list: a drag-sort list whose rows can be reordered, with a
 * pull-to-refresh header as its first row (list position 0). Pulling the header down past its
 * height and letting go starts a refresh; the owner ends it with onRefreshComplete.
 */
public class CameraListView extends DragSortListView {
    private static final int IDLE = 0;
    private static final int PULLING = 1;
    private static final int RELEASE_TO_REFRESH = 2;
    private static final int REFRESHING = 3;

    private final LinearLayout header;
    private final ProgressBar headerProgress;
    private final TextView headerText;
    private final int headerHeight;
    private PullRefreshListener cameraListListener;
    private int state = IDLE;
    /**
     * −1 means no pull is being measured; any value of 0 or more is the y where measuring began.
     */
    private float pullStartY = -1;

    public CameraListView(Context context) {
        this(context, null);
    }

    public CameraListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 56 dp in pixels; it is both the header's height and the pull distance that arms a
        // refresh.
        headerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56,
                context.getResources().getDisplayMetrics());
        header = new LinearLayout(context);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.CENTER);
        headerProgress = new ProgressBar(context);
        headerProgress.setIndeterminate(true);
        headerProgress.setVisibility(GONE);
        // The spinner is a square half the header's height, and the text sits a quarter of the
        // height to its right.
        int size = headerHeight / 2;
        header.addView(headerProgress, new LinearLayout.LayoutParams(size, size));
        headerText = new TextView(context);
        headerText.setText(R.string.pull_to_refresh);
        headerText.setPadding(size / 2, 0, 0, 0);
        header.addView(headerText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, headerHeight));
        // The header starts fully hidden above the first row.
        setHeaderPadding(-headerHeight);
        // The header takes no data, can't be selected, and occupies list position 0, so a first
        // visible position of 0 means the header is at the top.
        addHeaderView(header, null, false);
    }

    public void setCameraListListener(PullRefreshListener listener) {
        this.cameraListListener = listener;
    }

    /** True while a row is dragged: the list's rows must not change under the drag. */
    public boolean isBusy() {
        return isDragging();
    }

    public boolean isRefreshing() {
        return state == REFRESHING;
    }

    /** Ends a refresh: the header hides again. */
    public void onRefreshComplete() {
        state = IDLE;
        headerProgress.setVisibility(GONE);
        headerText.setText(R.string.pull_to_refresh);
        setHeaderPadding(-headerHeight);
    }

    /** Back to the rest state after the app was away: no drag or half pull is left over. */
    public void restoreState() {
        cancelDrag();
        pullStartY = -1;
        // A refresh in progress is kept; only onRefreshComplete ends it.
        if (state != REFRESHING) {
            onRefreshComplete();
        }
    }

    private void setHeaderPadding(int top) {
        header.setPadding(0, top, 0, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Dragging a row takes priority over pulling, and no new pull starts during a refresh.
        if (isDragging() || state == REFRESHING) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A pull is measured only from a touch that begins while the list is at its top.
                pullStartY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                // If the list reaches its top during the same gesture, measuring starts from this
                // point instead.
                if (pullStartY < 0 && getFirstVisiblePosition() == 0) {
                    pullStartY = ev.getY();
                }
                if (pullStartY >= 0) {
                    // Finger travel is halved. Example: at density 2 the header is 112 px; 150 px
                    // of travel gives pulled 75, padding −37, PULLING and progress 66. 224 px of
                    // travel gives 112, RELEASE_TO_REFRESH and progress 100; further pulling
                    // reports values above 100.
                    int pulled = (int) ((ev.getY() - pullStartY) / 2);
                    if (pulled > 0 && getFirstVisiblePosition() == 0) {
                        setHeaderPadding(pulled - headerHeight);
                        state = pulled >= headerHeight ? RELEASE_TO_REFRESH : PULLING;
                        headerText.setText(state == RELEASE_TO_REFRESH ? R.string.release_to_refresh
                                : R.string.pull_to_refresh);
                        if (cameraListListener != null) {
                            cameraListListener.onRefreshProgress(pulled * 100 / headerHeight);
                        }
                        // The move is consumed, so the list doesn't scroll while the header grows.
                        return true;
                    } else if (state != IDLE) {
                        state = IDLE;
                        setHeaderPadding(-headerHeight);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pullStartY = -1;
                // Only a real lift starts a refresh; a cancel snaps the header back.
                if (state == RELEASE_TO_REFRESH && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    state = REFRESHING;
                    // Zero padding shows the whole header for as long as the refresh runs.
                    setHeaderPadding(0);
                    headerProgress.setVisibility(VISIBLE);
                    headerText.setText(R.string.refreshing);
                    if (cameraListListener != null) {
                        cameraListListener.onRefreshStart();
                    }
                    return true;
                } else if (state != IDLE) {
                    state = IDLE;
                    setHeaderPadding(-headerHeight);
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}

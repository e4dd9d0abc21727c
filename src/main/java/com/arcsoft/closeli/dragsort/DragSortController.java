/*
 * Listens to a DragSortListView's touches and feeds each one to a GestureDetector that handles
 * long press, tap and fling. On ACTION_DOWN it records which row's drag handle was hit. Depending
 * on the init mode, it starts the drag then, once the finger has moved far enough, or on a long
 * press. While a drag runs, moves are passed to dragTo. Release drops the row, cancel puts it
 * back, and a tap or sideways fling removes it when removing is enabled.
 */
package com.arcsoft.closeli.dragsort;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Turns touches on a DragSortListView into drags: a row is lifted when touched on its drag
 * handle (at once, on the first move, or on a long press, as the init mode says), follows the
 * finger, and drops on release. With removing enabled a sideways fling (or a click, per the remove
 * mode) throws the dragged row out.
 */
public class DragSortController implements View.OnTouchListener {
    /**
     * Init modes: start the drag on touch down, after the finger has moved, or on a long press.
     */
    public static final int ON_DOWN = 0;
    public static final int ON_DRAG = 1;
    public static final int ON_LONG_PRESS = 2;
    /**
     * Remove modes: a tap or a sideways fling removes the dragged row.
     */
    public static final int CLICK_REMOVE = 0;
    public static final int FLING_REMOVE = 1;

    private final DragSortListView listView;
    private final GestureDetector detector;
    private int dragHandleId = 0;
    private boolean removeEnabled = false;
    private boolean sortEnabled = true;
    private int dragInitMode = ON_DOWN;
    private int removeMode = FLING_REMOVE;
    /** List position touched on a drag handle, or INVALID_POSITION. */
    private int touchedPos = AdapterView.INVALID_POSITION;
    /**
     * The y of the last ACTION_DOWN, the base for the ON_DRAG move threshold.
     */
    private int downY;

    public DragSortController(DragSortListView listView) {
        this.listView = listView;
        this.detector = new GestureDetector(listView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                // Only a press that landed on a drag handle starts a drag here.
                if (dragInitMode == ON_LONG_PRESS && touchedPos != AdapterView.INVALID_POSITION) {
                    startDrag((int) e.getY());
                }
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // In click mode, a tap while a drag runs throws the row out instead of dropping
                // it.
                if (removeEnabled && removeMode == CLICK_REMOVE && DragSortController.this.listView.isDragging()) {
                    DragSortController.this.listView.stopDrag(true);
                    return true;
                }
                return false;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // E.g. velocityX 1200 and velocityY 300 removes the row, while a mostly vertical
                // fling is left to the drag.
                if (removeEnabled && removeMode == FLING_REMOVE && DragSortController.this.listView.isDragging()
                        && Math.abs(velocityX) > Math.abs(velocityY)) {
                    DragSortController.this.listView.stopDrag(true);
                    return true;
                }
                return false;
            }
        });
    }

    public void setDragHandleId(int id) {
        this.dragHandleId = id;
    }

    public void setRemoveEnabled(boolean enabled) {
        this.removeEnabled = enabled;
    }

    public void setSortEnabled(boolean enabled) {
        this.sortEnabled = enabled;
    }

    public void setDragInitMode(int mode) {
        this.dragInitMode = mode;
    }

    public void setRemoveMode(int mode) {
        this.removeMode = mode;
    }

    private void startDrag(int y) {
        // Needs sorting or removing enabled, and the list must accept the drag; haptic feedback is
        // given only on success.
        if ((sortEnabled || removeEnabled) && listView.isDragEnabled() && listView.startDrag(touchedPos, y)) {
            listView.performHapticFeedback(0);
        }
        // Cleared whether or not the drag started, so the same gesture cannot start a second one.
        touchedPos = AdapterView.INVALID_POSITION;
    }

    /** The list position under (x, y) when the touch is on that row's drag handle. */
    private int handlePosition(int x, int y) {
        int position = listView.pointToPosition(x, y);
        if (position == AdapterView.INVALID_POSITION) {
            return position;
        }
        // getChildAt counts only visible rows, so the index is relative to the first visible
        // position.
        View row = listView.getChildAt(position - listView.getFirstVisiblePosition());
        // A handle id of 0 makes the whole row the handle.
        View handle = row == null ? null : (dragHandleId == 0 ? row : row.findViewById(dragHandleId));
        if (handle == null) {
            return AdapterView.INVALID_POSITION;
        }
        Rect rect = new Rect(0, 0, handle.getWidth(), handle.getHeight());
        // Moves the handle's bounds into the list's coordinates, so they can be compared with the
        // touch point.
        listView.offsetDescendantRectToMyCoords(handle, rect);
        return rect.contains(x, y) ? position : AdapterView.INVALID_POSITION;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!listView.isDragEnabled()) {
            return false;
        }
        // Every event goes to the detector first, so long press, tap and fling are tracked across
        // the whole gesture.
        detector.onTouchEvent(event);
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchedPos = handlePosition(x, y);
                downY = y;
                if (dragInitMode == ON_DOWN && touchedPos != AdapterView.INVALID_POSITION) {
                    startDrag(y);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (listView.isDragging()) {
                    listView.dragTo(y);
                    return true;
                }
                if (dragInitMode == ON_DRAG && touchedPos != AdapterView.INVALID_POSITION
                        && Math.abs(y - downY) > 8 * listView.getResources().getDisplayMetrics().density) {
                    startDrag(y);
                    // Consumes the move only if the list actually accepted the drag.
                    return listView.isDragging();
                }
                break;
            case MotionEvent.ACTION_UP:
                touchedPos = AdapterView.INVALID_POSITION;
                if (listView.isDragging()) {
                    // An ordinary release drops the row where it is, without removing it.
                    listView.stopDrag(false);
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                touchedPos = AdapterView.INVALID_POSITION;
                if (listView.isDragging()) {
                    // A cancelled gesture puts the row back and tells no listener.
                    listView.cancelDrag();
                    return true;
                }
                break;
            default:
                break;
        }
        // Events are consumed for as long as a drag runs.
        return listView.isDragging();
    }
}

package com.arcsoft.closeli.dragsort;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView whose rows can be dragged to a new place (and, if its controller allows, thrown out
 * of the list). The dragged row is drawn as a floating picture that follows the finger; on drop
 * the drop listener hears the old and new data positions (header rows not counted) and the
 * adapter is expected to change its order.
 */
public class DragSortListView extends ListView {
    private DragSortController floatViewManager;
    private boolean dragEnabled = true;
    private ItemMoveListener dropListener;
    private ItemRemoveListener removeListener;
    private ScaleFactorProvider dragScrollProfile;
    /** List position of the dragged row, -1 when no drag runs. */
    private int dragPos = -1;
    private View dragView;
    private Bitmap floatBitmap;
    private int floatTop;
    private int touchOffset;
    private long dragScrollStart;
    private final Paint floatPaint = new Paint();

    public DragSortListView(Context context) {
        super(context);
        floatPaint.setAlpha(200);
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        floatPaint.setAlpha(200);
    }

    public void setFloatViewManager(DragSortController manager) {
        this.floatViewManager = manager;
    }

    public DragSortController getFloatViewManager() {
        return floatViewManager;
    }

    public void setDragEnabled(boolean enabled) {
        this.dragEnabled = enabled;
        if (!enabled) {
            cancelDrag();
        }
    }

    public boolean isDragEnabled() {
        return dragEnabled;
    }

    public void setDropListener(ItemMoveListener listener) {
        this.dropListener = listener;
    }

    public void setRemoveListener(ItemRemoveListener listener) {
        this.removeListener = listener;
    }

    public void setDragScrollProfile(ScaleFactorProvider profile) {
        this.dragScrollProfile = profile;
    }

    public boolean isDragging() {
        return dragPos != -1;
    }

    /** Number of data rows: the adapter's rows without headers and footers. */
    private int getDataCount() {
        ListAdapter adapter = getAdapter();
        return adapter == null ? 0 : adapter.getCount() - getHeaderViewsCount() - getFooterViewsCount();
    }

    /**
     * Lifts the row at list position {@code position} (a data row only); touchY is the finger's
     * y in this view. Returns false when the row cannot be dragged.
     */
    public boolean startDrag(int position, int touchY) {
        int dataPos = position - getHeaderViewsCount();
        if (!dragEnabled || isDragging() || dataPos < 0 || dataPos >= getDataCount()) {
            return false;
        }
        View child = getChildAt(position - getFirstVisiblePosition());
        if (child == null || child.getWidth() <= 0 || child.getHeight() <= 0) {
            return false;
        }
        floatBitmap = Bitmap.createBitmap(child.getWidth(), child.getHeight(), Bitmap.Config.ARGB_8888);
        child.draw(new Canvas(floatBitmap));
        dragView = child;
        dragView.setVisibility(View.INVISIBLE);
        dragPos = position;
        floatTop = child.getTop();
        touchOffset = touchY - child.getTop();
        dragScrollStart = 0;
        requestDisallowInterceptTouchEvent(true);
        invalidate();
        return true;
    }

    /** Moves the floating row with the finger and scrolls the list near its edges. */
    public void dragTo(int touchY) {
        if (!isDragging()) {
            return;
        }
        floatTop = touchY - touchOffset;
        int region = getHeight() / 6;
        float depth = 0f;
        int direction = 0;
        if (touchY < region) {
            depth = (region - touchY) / (float) region;
            direction = -1;
        } else if (touchY > getHeight() - region) {
            depth = (touchY - (getHeight() - region)) / (float) region;
            direction = 1;
        }
        if (direction != 0 && dragScrollProfile != null) {
            long now = SystemClock.uptimeMillis();
            if (dragScrollStart == 0) {
                dragScrollStart = now;
            }
            float speed = dragScrollProfile.scaleFactor(Math.min(1f, depth), now - dragScrollStart);
            scrollListBy((int) (direction * speed * 16));
        } else {
            dragScrollStart = 0;
        }
        invalidate();
    }

    /**
     * Ends the drag. With remove set the row is thrown out (the remove listener hears it);
     * otherwise it drops where the floating row's middle is, and the drop listener hears the move.
     */
    public void stopDrag(boolean remove) {
        if (!isDragging()) {
            return;
        }
        int from = dragPos - getHeaderViewsCount();
        int middle = floatTop + (floatBitmap == null ? 0 : floatBitmap.getHeight() / 2);
        int to;
        int target = pointToPosition(getWidth() / 2, middle);
        int above = pointToPosition(getWidth() / 2, middle - getDividerHeight());
        if (target == INVALID_POSITION && middle >= 0 && above != INVALID_POSITION) {
            // on the divider below a row: between that row and the next
            target = above < dragPos ? above + 1 : above;
        }
        if (target == INVALID_POSITION) {
            to = middle < 0 ? 0 : getDataCount() - 1;
        } else {
            to = target - getHeaderViewsCount();
        }
        to = Math.max(0, Math.min(getDataCount() - 1, to));
        endDrag();
        if (remove) {
            if (removeListener != null) {
                removeListener.onItemRemoved(from);
            }
        } else if (dropListener != null) {
            dropListener.onItemMove(from, to);
        }
    }

    /** Drops the floating row back where it came from, telling no listener. */
    public void cancelDrag() {
        if (isDragging()) {
            endDrag();
        }
    }

    private void endDrag() {
        if (dragView != null) {
            dragView.setVisibility(View.VISIBLE);
        }
        dragView = null;
        dragPos = -1;
        if (floatBitmap != null) {
            floatBitmap.recycle();
            floatBitmap = null;
        }
        requestDisallowInterceptTouchEvent(false);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (floatBitmap != null) {
            canvas.drawBitmap(floatBitmap, 0, floatTop, floatPaint);
        }
    }
}

package com.arcsoft.closeli.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A drawer that folds its content away and unfolds it again (the main page's warnings list):
 * opened, its children show; closed, they are gone and the drawer takes no room.
 */
public class MultiDirectionSlidingDrawer extends LinearLayout {
    private boolean opened = true;

    public MultiDirectionSlidingDrawer(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public MultiDirectionSlidingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isOpened() {
        return opened;
    }

    public void open() {
        setOpened(true);
    }

    public void close() {
        setOpened(false);
    }

    public void toggle() {
        setOpened(!opened);
    }

    private void setOpened(boolean open) {
        opened = open;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(open ? View.VISIBLE : View.GONE);
        }
    }
}

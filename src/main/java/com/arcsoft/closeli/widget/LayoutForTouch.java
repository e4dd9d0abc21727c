/*
 * Works in dispatchTouchEvent, before the children see each event. First every registered callback
 * receives the raw event through onTouch. Then the layout records where the finger went down and
 * whether a second finger joined, and finally passes the event to its children as usual. When a
 * one-finger touch lifts, the movement from down to up is reported as a tap or a pan. Because this
 * happens during dispatch, callbacks hear gestures even when a child consumes the touches.
 */
package com.arcsoft.closeli.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A layout that shows every touch passing through it to its GestureCallbacks (before its children
 * get it) and tells them of one-finger pans and taps.
 */
public class LayoutForTouch extends RelativeLayout {
    /**
     * Copy-on-write list: each loop iterates over a snapshot, so a callback can add or remove
     * callbacks during a notification without breaking the loop.
     */
    private final CopyOnWriteArrayList<GestureCallback> callbacks = new CopyOnWriteArrayList<GestureCallback>();
    private final int touchSlop;
    private float downX;
    private float downY;
    /**
     * Set once a second pointer goes down and cleared only on the next ACTION_DOWN. Lifting back
     * to a single finger therefore still reports no gesture.
     */
    private boolean multiTouch;

    public LayoutForTouch(Context context) {
        this(context, null);
    }

    public LayoutForTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void addGestureCallback(GestureCallback callback) {
        // Ignores null and callbacks already registered, so no callback hears an event twice.
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeGestureCallback(GestureCallback callback) {
        callbacks.remove(callback);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        for (GestureCallback callback : callbacks) {
            callback.onTouch(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                multiTouch = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                multiTouch = true;
                break;
            case MotionEvent.ACTION_UP:
                if (!multiTouch) {
                    // Only the net movement from down to up counts; the path in between is
                    // ignored.
                    reportGesture(event.getX() - downX, event.getY() - downY);
                }
                break;
            default:
                break;
        }
        // The callbacks cannot change whether the layout consumes the event; that result comes
        // from the normal dispatch.
        return super.dispatchTouchEvent(event);
    }

    private void reportGesture(float dx, float dy) {
        for (GestureCallback callback : callbacks) {
            // With a slop of 16, a move of dx 10, dy -5 is a tap, dx -40, dy 20 is a left pan, and
            // dx 10, dy 30 is a down pan. When |dx| equals |dy| beyond the slop, the vertical
            // branch wins. A positive dy means down because screen y grows downward.
            if (Math.abs(dx) <= touchSlop && Math.abs(dy) <= touchSlop) {
                callback.onClip();
            } else if (Math.abs(dx) > Math.abs(dy)) {
                if (dx > 0) {
                    callback.onRightPan();
                } else {
                    callback.onLeftPan();
                }
            } else if (dy > 0) {
                callback.onDownPan();
            } else {
                callback.onUpPan();
            }
        }
    }
}

/*
 * Covers the activity's content with a shadow, cuts a hole around one target view and places a
 * guide picture beside it. show() adds the overlay at full size to android.R.id.content and
 * positions the picture once, from window coordinates. onDraw recomputes the hole on every frame
 * from the target's current position, and dismiss() removes the overlay again. The showing flag
 * stops repeated calls to show or dismiss from adding or removing it twice. Because the overlay is
 * clickable, it consumes the taps that land on it, so the views beneath it do not receive them.
 */
package com.arcsoft.closeli.widget;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A first-use guide over a screen: a shadow with a hole around one view and a picture next to it.
 * Made by GuideBuilder; shown over the activity's content.
 */
public class GuideOverlay extends FrameLayout {
    private final Activity activity;
    private final View target;
    private final View guideView;
    private final GuideAnchor anchor;
    private final GuideShape shape;
    private final int offsetX;
    private final int offsetY;
    private final int radius;
    /**
     * Uses the CLEAR mode, so any shape drawn with this paint erases the shadow pixels it covers
     * and leaves them transparent.
     */
    private final Paint hole = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int shadowColor;
    private boolean showing;

    GuideOverlay(Activity activity, View target, View guideView, GuideAnchor anchor, GuideShape shape, int offsetX, int offsetY, int radius, int shadowColor) {
        super(activity);
        this.activity = activity;
        this.target = target;
        this.guideView = guideView;
        this.anchor = anchor;
        this.shape = shape;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.radius = radius;
        this.shadowColor = shadowColor;
        // FrameLayout skips onDraw by default; without this line neither the shadow nor the hole
        // would be drawn.
        setWillNotDraw(false);
        // Gives the overlay its own software layer. The CLEAR in onDraw then erases only the
        // overlay's own shadow and makes it see-through, instead of clearing whatever lies beneath
        // in the window.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        hole.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        setClickable(true);
    }

    public boolean isShowing() {
        return showing;
    }

    public void show() {
        // Does nothing if the overlay is already added or the activity is finishing.
        if (showing || activity.isFinishing()) {
            return;
        }
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        content.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        int[] at = new int[2];
        target.getLocationInWindow(at);
        int[] base = new int[2];
        content.getLocationInWindow(base);
        // Turns the target's window position into a position inside the content view, which is
        // also the overlay's origin because the overlay fills the content. For example, a target
        // at (40, 300) inside content at (0, 75) ends up at (40, 225).
        at[0] -= base[0];
        at[1] -= base[1];
        // A view can have only one parent. After a dismiss, the guide view is still a child of
        // this overlay, so a second show keeps the position it was given the first time.
        if (guideView.getParent() == null) {
            LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = Math.max(0, at[0] - offsetX);
            // LEFT_TOP places the picture above the target, clamped at 0. With y 225, height 50
            // and offsetY 10, the top is 165. LEFT_BOTTOM places it below the target's bottom edge
            // with no clamp, giving 285 for the same values.
            lp.topMargin = anchor == GuideAnchor.LEFT_TOP ? Math.max(0, at[1] - offsetY - target.getHeight()) : at[1] + target.getHeight() + offsetY;
            addView(guideView, lp);
        }
        showing = true;
    }

    public void dismiss() {
        if (showing) {
            showing = false;
            ViewGroup parent = (ViewGroup) getParent();
            // The parent can be null here if something else has already removed the overlay.
            if (parent != null) {
                parent.removeView(this);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(shadowColor);
        int[] at = new int[2];
        int[] me = new int[2];
        target.getLocationInWindow(at);
        getLocationInWindow(me);
        // Centre of the target in the overlay's own coordinates, read again on every draw so the
        // hole follows the target if it moves.
        float cx = at[0] - me[0] + target.getWidth() / 2f;
        float cy = at[1] - me[1] + target.getHeight() / 2f;
        if (shape == GuideShape.CIRCULAR) {
            // With the default radius of 0, no hole is visible.
            canvas.drawCircle(cx, cy, radius, hole);
        } else {
            // The rectangle matches the target's bounds exactly.
            canvas.drawRect(cx - target.getWidth() / 2f, cy - target.getHeight() / 2f, cx + target.getWidth() / 2f, cy + target.getHeight() / 2f, hole);
        }
    }

}

/*
 * Draws the image as usual, then a filled bar along the bottom edge whose width is the progress
 * percentage of the view's width. The setters request a redraw.
 */
package com.arcsoft.closeli.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView with a progress bar drawn along its bottom edge (firmware download and install).
 */
public class ProgressBarImageView extends ImageView {
    private final Paint barPaint = new Paint();
    private int progress = 0;

    public ProgressBarImageView(Context context) {
        this(context, null);
    }

    public ProgressBarImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Default bar colour is opaque; setProgressBarColor can replace it.
        barPaint.setColor(0xFF2E7D32);
    }

    public void setProgressBarColor(int color) {
        barPaint.setColor(color);
        invalidate();
    }

    /** Percent done, 0 to 100. */
    public void setProgress(int progress) {
        // Out-of-range values are clamped, so 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The bar is a tenth of the view's height but at least 4 px, so a 200 px view gets a 20 px
        // bar and a 30 px view a 4 px bar.
        float height = Math.max(4f, getHeight() / 10f);
        // On a 300 px wide view, progress 40 gives a bar 120 px long; progress 0 gives an empty
        // rectangle, so nothing is drawn.
        canvas.drawRect(0, getHeight() - height, getWidth() * progress / 100f, getHeight(), barPaint);
    }
}

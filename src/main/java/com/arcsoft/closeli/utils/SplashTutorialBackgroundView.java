/*
 * Custom view that draws only the first drawable of the array it is given, stretched over its
 * whole size.
 */
package com.arcsoft.closeli.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * The tutorial's background: the first page's picture, filling the view.
 */
public class SplashTutorialBackgroundView extends View {
    private Drawable[] drawables = new Drawable[0];

    public SplashTutorialBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawables(Drawable[] drawables) {
        this.drawables = drawables;
        // Redraws with the new pictures on the next frame.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Expects a non-null array; an empty one, or a null first entry, draws nothing.
        if (drawables.length > 0 && drawables[0] != null) {
            drawables[0].setBounds(0, 0, getWidth(), getHeight());
            drawables[0].draw(canvas);
        }
    }
}

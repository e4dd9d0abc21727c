/*
 * Holds a talking flag and a level clamped to 0..10, redrawing on each change. While talking, each
 * draw paints ten bars that grow taller left to right: the first decile bars green, the rest light
 * grey. When not talking nothing is drawn, and switching talking off also resets the level to 0.
 */
package com.arcsoft.closeli.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The bottom bar's talking indicator: while talking it shows the voice level (decile 0..10) as bars.
 */
public class AudioTalkForHeMuView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean talking;
    private int decile;

    public AudioTalkForHeMuView(Context context) {
        super(context);
    }

    public AudioTalkForHeMuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTalking(boolean talking) {
        this.talking = talking;
        if (!talking) {
            decile = 0;
        }
        invalidate();
    }

    public boolean isTalking() {
        return talking;
    }

    public void setDecile(int decile) {
        // Out-of-range input is clamped: 15 becomes 10 and −3 becomes 0.
        this.decile = Math.max(0, Math.min(10, decile));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!talking) {
            return;
        }
        // The width is split into 21 slots; bar i fills slot 2i+1, so bars and gaps alternate with
        // a gap at each end. Heights run from 30% to 93% of the view, centred vertically.
        float bar = getWidth() / 21f;
        for (int i = 0; i < 10; i++) {
            paint.setColor(i < decile ? Color.rgb(0x2e, 0x7d, 0x32) : Color.LTGRAY);
            float h = getHeight() * (0.3f + 0.07f * i);
            float x = bar * (2 * i + 1);
            canvas.drawRect(x, (getHeight() - h) / 2, x + bar, (getHeight() + h) / 2, paint);
        }
    }
}

/*
 * Draws a still dot while idle and three fading rings while waving, redrawing itself on each
 * animation frame until waving stops.
 */
package com.privarex.ipc.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Rings that spread from the centre while the app waits for a sensor to pair.
 */
public class WaveView extends View {
    private static final long PERIOD = 2000L;
    private static final int RINGS = 3;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mbStartWaving;
    private long startTime;

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFF1565C0);
    }

    /** Starts or stops the rings. */
    public void setMbStartWaving(boolean waving) {
        // The clock restarts only when waving turns on, so calling with true again does not
        // restart the rings.
        if (waving && !mbStartWaving) {
            startTime = System.currentTimeMillis();
        }
        mbStartWaving = waving;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // max is half the shorter side, so the largest ring still fits in the view.
        float max = Math.min(cx, cy);
        if (!mbStartWaving) {
            paint.setAlpha(255);
            canvas.drawCircle(cx, cy, max / 4, paint);
            return;
        }
        long elapsed = System.currentTimeMillis() - startTime;
        for (int i = 0; i < RINGS; i++) {
            // Each ring is a third of a period ahead of the last. At elapsed 0 the rings start at
            // 0, 666 and 1333 ms, giving phases 0, 0.333 and 0.667.
            float phase = ((elapsed + i * PERIOD / RINGS) % PERIOD) / (float) PERIOD;
            paint.setAlpha((int) (255 * (1 - phase)));
            // Radius grows from max/4 to max as alpha falls from 255 to 0. At phase 0.5, for
            // example, the radius is 5/8 of max and the alpha is 127.
            canvas.drawCircle(cx, cy, max / 4 + phase * max * 3 / 4, paint);
        }
        // The next frame is requested only on the waving path, so the animation ends once waving
        // stops.
        postInvalidateOnAnimation();
    }
}

package com.arcsoft.closeli.widget;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Base of the {@link GL2JNIView} helpers that move the renderer's state on a timer and ask for a
 * redraw after each step.
 */
abstract class FishEyeAnimator {
    static final long FRAME_MS = 40;
    final GL2JNIView view;
    private Timer timer;

    FishEyeAnimator(GL2JNIView view) {
        this.view = view;
    }

    /** One step; returns false when the animation is over. */
    abstract boolean step();

    synchronized void startTimer() {
        stopTimer();
        final Timer t = new Timer();
        timer = t;
        t.schedule(new TimerTask() {
            @Override
            public void run() {
                boolean more;
                FishEyeRenderer r = view.mRenderer;
                if (r == null) {
                    return;
                }
                r.renderLock.lock();
                try {
                    more = step();
                } finally {
                    r.renderLock.unlock();
                }
                view.requestRender();
                if (!more) {
                    t.cancel();
                    synchronized (FishEyeAnimator.this) {
                        if (timer == t) {
                            timer = null;
                        }
                    }
                }
            }
        }, 0, FRAME_MS);
    }

    synchronized void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}

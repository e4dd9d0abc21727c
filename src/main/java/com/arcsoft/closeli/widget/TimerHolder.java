package com.arcsoft.closeli.widget;

/** Redraws a {@link GL2JNIView} at a steady rate while its timers run. */
class TimerHolder extends FishEyeAnimator {
    TimerHolder(GL2JNIView view) {
        super(view);
    }

    @Override
    boolean step() {
        return true;
    }

    void start() {
        startTimer();
    }

    void stop() {
        stopTimer();
    }
}

package com.arcsoft.closeli.widget;

/** Keeps the cylinder projection of a {@link GL2JNIView} turning after a swipe. */
class CylinderController extends FishEyeAnimator {
    boolean active;
    CylinderController(GL2JNIView view) {
        super(view);
    }

    @Override
    boolean step() {
        view.mRenderer.cylinderRect.rotation += view.curiseVelocity * FRAME_MS / 1000.0f;
        return active;
    }

    void stop() {
        active = false;
        stopTimer();
    }
}

package com.arcsoft.closeli.widget;

/** Eases the camera of a {@link GL2JNIView} back to yaw and pitch 0 by a share per frame. */
class InertiaAnimator extends FishEyeAnimator {
    boolean active;
    private float share;

    InertiaAnimator(GL2JNIView view) {
        super(view);
    }

    @Override
    boolean step() {
        FishEyeRenderer.ViewCamera c = view.mRenderer.camera;
        c.yaw = Math.abs(c.yaw) < 0.1f ? 0.0f : c.yaw - c.yaw * share;
        c.pitch = Math.abs(c.pitch) < 0.1f ? 0.0f : c.pitch - c.pitch * share;
        active = c.yaw != 0.0f || c.pitch != 0.0f;
        return active;
    }

    void start(float share) {
        this.share = share;
        startTimer();
    }

    void cancel() {
        active = false;
        stopTimer();
    }
}

package com.arcsoft.closeli.widget;

/**
 * Brings the camera of a {@link GL2JNIView} back after a drag: pitch to 0 and yaw within the tilt
 * threshold.
 */
class ResetAnimator extends FishEyeAnimator {
    boolean active;

    ResetAnimator(GL2JNIView view) {
        super(view);
    }

    @Override
    boolean step() {
        FishEyeRenderer.ViewCamera c = view.mRenderer.camera;
        c.pitch = Math.abs(c.pitch) < 0.5f ? 0.0f : c.pitch * 0.8f;
        float limit = GL2JNIView.tiltThreshold;
        if (Math.abs(c.yaw) > limit) {
            float over = Math.abs(c.yaw) - limit;
            over = over < 0.5f ? 0.0f : over * 0.8f;
            c.yaw = Math.signum(c.yaw) * (limit + over);
        }
        active = c.pitch != 0.0f || Math.abs(c.yaw) > limit;
        return active;
    }

    void start() {
        startTimer();
    }

    void cancel() {
        stopTimer();
    }
}

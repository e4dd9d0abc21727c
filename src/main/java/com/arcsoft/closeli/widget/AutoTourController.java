/*
 * Each step adds a fifth of the view's cruise velocity to the renderer camera's spin and a
 * hundredth of that to the cylinder's rotation. The same amount goes to the horizontal offset of
 * each quad panel with its cruise flag set, and to the zoom panel's vertical offset when its
 * cruise is on. step returns the running flag.
 */
package com.arcsoft.closeli.widget;

/** Cruise of a {@link GL2JNIView}: turns the view at the cruise velocity while running. */
class AutoTourController extends FishEyeAnimator {
    /**
     * Set by start and cleared by stop; step returns it.
     */
    boolean running;

    AutoTourController(GL2JNIView view) {
        super(view);
    }

    @Override
    boolean step() {
        FishEyeRenderer r = view.mRenderer;
        float delta = view.curiseVelocity * 0.2f;
        r.camera.spin += delta;
        r.cylinderRect.rotation += delta * 0.01f;
        for (int i = 0; i < 4; i++) {
            if (r.quadPanel.cruiseFlags[i]) {
                r.quadPanel.quadOffsetX[i] += delta;
            }
        }
        if (r.zoomPanel.cruiseOn) {
            r.zoomPanel.offsetY += delta;
        }
        return running;
    }

    void start() {
        running = true;
        startTimer();
    }

    void stop() {
        running = false;
        stopTimer();
    }
}

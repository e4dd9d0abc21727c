package com.arcsoft.closeli;

/**
 * Counts the P2P stream's failures in a row; after three the camera is watched over the relay
 * instead (until its status changes).
 */
class ErrorRetrier {
    private static final int MAX_P2P_FAILURES = 3;
    final Player1Activity activity;
    private int failures;

    ErrorRetrier(Player1Activity activity) {
        this.activity = activity;
    }

    void start() {
        failures++;
        Logger.log("Player1Activity", "p2p stream failed " + failures + " time(s)");
        if (failures >= MAX_P2P_FAILURES && activity.camera != null) {
            activity.camera.setForceFullRelay(true);
            failures = 0;
        }
    }
}

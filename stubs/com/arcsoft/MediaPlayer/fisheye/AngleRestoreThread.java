// STAND-IN for the fisheye SDK helper of the same name (com.arcsoft.MediaPlayer.fisheye).
package com.arcsoft.MediaPlayer.fisheye;

/** Animation helper of {@link FishEyeView}; the stand-in only keeps its running flag. */
class AngleRestoreThread {
    boolean mRestoreIsRunning;

    AngleRestoreThread(FishEyeView view) {
    }

    void start(float step) {
        mRestoreIsRunning = true;
    }

    void stop() {
        mRestoreIsRunning = false;
    }
}

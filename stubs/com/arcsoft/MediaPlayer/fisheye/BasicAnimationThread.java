// STAND-IN for the fisheye SDK helper of the same name (com.arcsoft.MediaPlayer.fisheye).
package com.arcsoft.MediaPlayer.fisheye;

/** Animation helper of {@link FishEyeView}; the stand-in only keeps its running flag. */
class BasicAnimationThread {
    boolean mIsRunning;

    BasicAnimationThread(FishEyeView view) {
    }

    void stop() {
        mIsRunning = false;
    }
}

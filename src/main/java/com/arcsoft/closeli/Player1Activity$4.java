/*
 * Calls the activity's showFisheyeOverlay when run, so the call can be queued as a task.
 */
package com.arcsoft.closeli;

class Player1Activity$4 implements Runnable{

    final /*synthetic*/ Player1Activity activity;

    Player1Activity$4(Player1Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showFisheyeOverlay();
    }

};

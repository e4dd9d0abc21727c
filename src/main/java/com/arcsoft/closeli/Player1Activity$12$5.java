package com.arcsoft.closeli;

/**
 * The camera reported a new picture ratio: the player lays its video out again.
 */
class Player1Activity$12$5 implements Runnable {
    final Player1Activity$12 callback;

    Player1Activity$12$5(Player1Activity$12 callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (!this.callback.activity.isFinishing()) {
            this.callback.activity.applyLayout();
        }
    }
}

package com.arcsoft.closeli.changxing;

/**
 * The ChangXing product's leader mode: on after a person-tagged login, off again before a first
 * login's leader screen.
 */
public class ChangXingManager {
    private static final ChangXingManager instance = new ChangXingManager();
    private boolean leaderMode = false;

    public static ChangXingManager getInstance() {
        return instance;
    }

    public void prepare() {
        leaderMode = false;
    }

    public void startLeaderMode() {
        leaderMode = true;
    }
}

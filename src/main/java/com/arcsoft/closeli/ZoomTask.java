package com.arcsoft.closeli;

/**
 * After the player came back from a magic zoom change, shows the camera's new magic zoom state
 * (1 on, 0 off) on the controls.
 */
class ZoomTask implements Runnable {
    final Player1Activity activity;
    final int state;

    ZoomTask(Player1Activity activity, int state) {
        this.activity = activity;
        this.state = state;
    }

    void start() {
        activity.uiHandler.post(this);
    }

    @Override
    public void run() {
        if (activity.controlPanel != null && !activity.isFinishing()) {
            activity.controlPanel.setMagicZoomState(state);
        }
    }
}

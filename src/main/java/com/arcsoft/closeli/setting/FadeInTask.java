package com.arcsoft.closeli.setting;

import com.arcsoft.closeli.utils.BaseAsyncTask;

/**
 * Save of the monitor screen: dims the screen while the lens position (the screen's ptz) is saved
 * as the position the camera goes back to (setting 68), and asks the camera for its current
 * position for the next save.
 */
class FadeInTask extends BaseAsyncTask<Void, Void, Void> {
    final CameraSettingMonitorActivity activity;

    FadeInTask(CameraSettingMonitorActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        activity.bgView.animate().alpha(0.4f).setDuration(150).start();
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            Thread.sleep(150);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // Auto-recover is off when the row shows the close entry; otherwise its seconds are sent.
        boolean off = activity.recoverTimeItems[0].equals(activity.recoverTimeView.getText().toString());
        activity.ptz.status = !off;
        if (!off) {
            activity.ptz.time = Integer.parseInt(activity.timeWheel.getSeletedItem().substring(0, 2));
        }
        activity.waitingResult = true;
        activity.requestPtzPosition();
        activity.sendCommand(68, activity.ptz);
        activity.bgView.animate().alpha(0.0f).setDuration(150).start();
    }
}

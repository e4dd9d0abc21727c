package com.arcsoft.closeli.setting;

import android.view.MotionEvent;
import android.view.View;

import com.arcsoft.closeli.data.PtzPosition;
import com.privarex.ipc.R;

/**
 * The monitor screen's four direction buttons: a tap turns the lens one step, a long press three
 * steps; the lens position is kept in the screen's ptz and sent as setting 68.
 */
class PtzListener implements View.OnClickListener, View.OnLongClickListener, View.OnTouchListener {
    static final int STEP = 10;
    final CameraSettingMonitorActivity activity;

    PtzListener(CameraSettingMonitorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        move(v.getId(), 1);
    }

    @Override
    public boolean onLongClick(View v) {
        move(v.getId(), 3);
        return true;
    }

    /** Shows the button pressed while it is held; the tap or long press does the turning. */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            v.setPressed(true);
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            v.setPressed(false);
        }
        return false;
    }

    private void move(int id, int steps) {
        if (id == R.id.ib_ptz_left) {
            activity.ptz.pan -= STEP * steps;
        } else if (id == R.id.ib_ptz_right) {
            activity.ptz.pan += STEP * steps;
        } else if (id == R.id.ib_ptz_up) {
            activity.ptz.tilt += STEP * steps;
        } else if (id == R.id.ib_ptz_down) {
            activity.ptz.tilt -= STEP * steps;
        } else {
            return;
        }
        activity.sendCommand(68, new PtzPosition(1, activity.ptz.pan, activity.ptz.tilt));
    }
}

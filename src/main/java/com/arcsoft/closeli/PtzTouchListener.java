package com.arcsoft.closeli;

import android.view.MotionEvent;
import android.view.View;

import com.arcsoft.closeli.utils.CameraFeatures;
import com.privarex.ipc.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An arrow of the PTZ panel: a tap turns the camera one step that way; a long press keeps turning
 * it (a step every half second) until the finger lifts.
 */
class PtzTouchListener implements View.OnClickListener, View.OnLongClickListener, View.OnTouchListener, Runnable {
    /** One step, in millionths of the view as P1A's swipe measures it. */
    private static final int STEP = 100000;
    final MediaPlayerController owner;
    private int direction;

    PtzTouchListener(MediaPlayerController owner) {
        this.owner = owner;
    }

    /** 1 right, 2 left, 3 down, 4 up (the swipe's values). */
    private static int directionOf(View view) {
        int id = view.getId();
        if (id == R.id.player1bar_ib_ptz_right) {
            return 1;
        } else if (id == R.id.player1bar_ib_ptz_left) {
            return 2;
        } else if (id == R.id.player1bar_ib_ptz_down) {
            return 3;
        }
        return 4;
    }

    private void step(int value) {
        JSONObject command = new JSONObject();
        try {
            command.putOpt("step", Integer.valueOf(STEP));
            command.putOpt("value", Integer.valueOf(value));
        } catch (JSONException e) {
            return;
        }
        owner.sendPtzRequest(CameraFeatures.CMD_MOVE, command);
    }

    @Override
    public void onClick(View view) {
        step(directionOf(view));
    }

    @Override
    public boolean onLongClick(View view) {
        direction = directionOf(view);
        run();
        return true;
    }

    @Override
    public void run() {
        if (direction != 0 && !owner.isReleased) {
            step(direction);
            owner.uiHandler.postDelayed(this, 500);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            direction = 0;
            owner.uiHandler.removeCallbacks(this);
        }
        return false;
    }
}

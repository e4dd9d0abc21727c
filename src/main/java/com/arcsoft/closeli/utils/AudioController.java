package com.arcsoft.closeli.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

/**
 * Turns a player screen with the phone: while enabled it follows the orientation sensor between
 * portrait and landscape. It can be locked (ignores the sensor), told to drop automatic rotation
 * (goes back to portrait), or made inactive (the next reading is only noted, so the screen turns once
 * the phone really moves).
 */
public class AudioController extends OrientationEventListener {
    private final Activity activity;
    private boolean locked;
    private boolean autoRotate = true;
    private boolean active = true;
    private int lastOrientation = -1;
    private int notedOrientation = -1;

    public AudioController(Context context) {
        super(context);
        this.activity = context instanceof Activity ? (Activity) context : null;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setActive(boolean active) {
        this.active = active;
        notedOrientation = -1;
    }

    public void setAutoRotate(boolean autoRotate) {
        this.autoRotate = autoRotate;
        if (!autoRotate && activity != null) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            lastOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
    }

    /** Turns the screen to landscape or back to portrait, as the fullscreen toggle asks. */
    public void setOrientation(boolean landscape) {
        if (activity != null) {
            lastOrientation = landscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            activity.setRequestedOrientation(lastOrientation);
        }
    }

    @Override
    public void enable() {
        autoRotate = true;
        super.enable();
    }

    @Override
    public void onOrientationChanged(int degrees) {
        if (degrees == ORIENTATION_UNKNOWN || locked || !autoRotate || activity == null) {
            return;
        }
        int target;
        if (degrees > 60 && degrees < 120) {
            target = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
        } else if (degrees > 240 && degrees < 300) {
            target = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else if (degrees < 30 || degrees > 330) {
            target = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else {
            return;
        }
        if (!active) {
            if (notedOrientation == -1 || notedOrientation == target) {
                notedOrientation = target;
                return;
            }
            active = true;
            notedOrientation = -1;
        }
        if (target != lastOrientation) {
            lastOrientation = target;
            activity.setRequestedOrientation(target);
        }
    }
}

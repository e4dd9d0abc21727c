package com.arcsoft.closeli.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's screens that are open and may need to be closed together; a screen leaves it when
 * it is destroyed.
 */
public class ActivityRegistry {
    private static final List<Activity> activities = new ArrayList<Activity>();

    public static synchronized void unregister(Activity activity) {
        activities.remove(activity);
    }
}
